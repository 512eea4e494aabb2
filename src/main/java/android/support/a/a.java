/*
 * Holds integer resource constants in three nested classes: attribute IDs, view IDs, and styleable
 * arrays with index constants into them. Nothing runs here; the values are read by whatever code
 * refers to these fields. The styleable arrays tie the classes together. Each named index picks
 * one element of its array; for example, FontFamily_fontProviderQuery = 5 picks the sixth element
 * of FontFamily. Some of those elements are the attr values above.
 */
package android.support.a;

public final class a
{
  /**
   * Attribute IDs. The same numbers reappear inside the arrays of class styleable, so a value
   * here and its entry there must stay equal.
   */
  public static final class attr
  {
    /**
     * alpha is the third element of styleable.ColorStateListItem, which is why
     * ColorStateListItem_alpha is 2.
     */
    public static final int alpha = 2130903082;
    public static final int font = 2130903158;
    /**
     * These six fontProvider values run consecutively from Authority to Query. They fill
     * styleable.FontFamily in the same order, at indices 0 to 5.
     */
    public static final int fontProviderAuthority = 2130903160;
    public static final int fontProviderCerts = 2130903161;
    public static final int fontProviderFetchStrategy = 2130903162;
    public static final int fontProviderFetchTimeout = 2130903163;
    public static final int fontProviderPackage = 2130903164;
    public static final int fontProviderQuery = 2130903165;
    public static final int fontStyle = 2130903166;
    public static final int fontVariationSettings = 2130903167;
    public static final int fontWeight = 2130903168;
    public static final int ttcIndex = 2130903302;
  }

  public static final class id
  {
    /**
     * View ID constants. Each value here is distinct, and none of them appears in the styleable
     * arrays.
     */
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int async = 2131230751;
    public static final int blocking = 2131230753;
    public static final int chronometer = 2131230768;
    public static final int forever = 2131230794;
    public static final int icon = 2131230798;
    public static final int icon_group = 2131230799;
    public static final int info = 2131230802;
    public static final int italic = 2131230803;
    public static final int line1 = 2131230805;
    public static final int line3 = 2131230806;
    public static final int normal = 2131230820;
    public static final int notification_background = 2131230821;
    public static final int notification_main_column = 2131230822;
    public static final int notification_main_column_container = 2131230823;
    public static final int right_icon = 2131230831;
    public static final int right_side = 2131230832;
    public static final int tag_transition_group = 2131230868;
    public static final int tag_unhandled_key_event_manager = 2131230869;
    public static final int tag_unhandled_key_listeners = 2131230870;
    public static final int text = 2131230871;
    public static final int text2 = 2131230872;
    public static final int time = 2131230878;
    public static final int title = 2131230879;
  }

  public static final class styleable
  {
    /**
     * Each array is in ascending numeric order, and its index constants are positions in that
     * order, not in the order the constants are declared. ColorStateListItem_alpha is declared
     * first but is 2, because its value 2130903082 is the largest of the three.
     */
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130903082 };
    /**
     * Changing an array element without updating the matching index constant makes a lookup by
     * that constant read a different entry.
     */
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165 };
    /**
     * The first five entries are not in class attr. They are indexed by the android_ constants in
     * their own order: font 0, fontWeight 1, fontStyle 2, ttcIndex 3, fontVariationSettings 4. The
     * last five are attr.font, fontStyle, fontVariationSettings, fontWeight and ttcIndex at
     * indices 5 to 9.
     */
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903158, 2130903166, 2130903167, 2130903168, 2130903302 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Twelve entries, and the twelve GradientColor_ index constants below cover 0 to 11 once each.
     * Inserting an element would shift every index after it.
     */
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    /**
     * Its first element equals the first element of ColorStateListItem, and both arrays name that
     * index android_color.
     */
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
  }
}
