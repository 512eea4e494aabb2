/* Stand-in for the native library "app" that MainActivity loads: this project does not hold it,
 * so this blank library only lets System.loadLibrary("app") succeed. It exports nothing. */
