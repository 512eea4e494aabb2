/*
 * Lists messages saved in the SQLite database gujarati-messages, in table messages(id, message),
 * where id is the save time in milliseconds as text. onCreate starts ClipboardPopupService and
 * records the screen size in static fields the popup reads. It then opens the database and fills
 * the list through loadMessages and MessageAdapter. A long press stores the row's text and its id
 * tag; the context menu then copies that text to the clipboard or deletes the row by id. The
 * static saveMessage lets the popup service add rows, opening the database itself when the
 * activity has not.
 */
package com.elralix.readgujaratimini;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elralix.readgujaratimini.ads.StringPair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

	/**
	 * Static so the popup service can save messages. It stays null until onCreate or saveMessage
	 * opens the database.
	 */
	public static SQLiteDatabase database;
	
	ListView listView;
	static{
		// The native library is loaded once, when the class is first initialised, before any
		// instance exists.
		System.loadLibrary("app");
	}
	
	private class MessageAdapter extends ArrayAdapter<String>{

		/**
		 * The adapter's rows come only from this list, which is passed to the constructor and not
		 * to super. getCount and getView read it directly, so changes to it show after
		 * notifyDataSetChanged.
		 */
		ArrayList<StringPair> messages ;
		
		public MessageAdapter(Context context,int resource,int textViewResourceId,ArrayList<StringPair> msgs){
			super(context,resource,textViewResourceId);
			this.messages = msgs;
		}
		
		@Override
		public int getCount() {
			return messages.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.single_line,null);

            TextView textView = (TextView)row.findViewById(R.id.textview);
            TextView dateTextView = (TextView)row.findViewById(R.id.dateTextview);
            StringPair msg = messages.get(position);
			// Column id holds System.currentTimeMillis() as text, so it is parsed as a base-10
			// long back into a Date for the date column. The same string becomes the row tag used
			// to delete the row.
			selectedDate = new Date(Long.parseLong(msg.getSecond(),10));

            textView.setTypeface(Typeface.createFromAsset(
            		getApplicationContext().getAssets(), "gujfont.ttf"));
			textView.setText(msg.getFirst());
			dateTextView.setText(dateFormat.format(selectedDate));
			row.setTag(msg.getSecond());
			
			
			return row;
		}
	}

	public static int screenWidth ;
	public static int screenHeight ;
	/**
	 * Each row's id is the current time in milliseconds. Two saves in the same millisecond
	 * therefore get the same id, and a delete by that id removes both.
	 */
	public static void saveMessage(Context context,String message){
		String time = String.valueOf(System.currentTimeMillis()) ;
		
		String query = "INSERT INTO messages VALUES(?,?);";
		if(database == null){
			database = context.openOrCreateDatabase("gujarati-messages", Context.MODE_PRIVATE, null);
		}
		database.execSQL(query, new Object[]{time, message});
		Toast.makeText(context,"Message Saved", Toast.LENGTH_SHORT).show();
	}
	
	ArrayList<StringPair> messages = new ArrayList<StringPair>();
	
	MessageAdapter adapter;
	
	/**
	 * Returns the messages field itself, cleared and refilled. When the table is empty it shows a
	 * toast and returns null, leaving the list untouched. SELECT * yields id then message, so
	 * column 1 becomes the first value and column 0 the second.
	 */
	private ArrayList loadMessages(){
		Cursor c = database.rawQuery("SELECT * FROM messages", null);
		if(c.getCount() == 0){
			Toast.makeText(this,"No message found", Toast.LENGTH_SHORT).show();
			c.close();
			return null;
		}
		messages.clear();
		while(c.moveToNext()){
			StringPair sp = new StringPair();
			sp.setFirst(c.getString(1));
			sp.setSecond(c.getString(0));
			messages.add(sp);
		}
		c.close();

		return messages;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo() ;

        switch (item.getItemId()){
            case R.id.copy:
                ClipboardManager cm  = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // selectedText was stored by the long-click listener before the menu opened.
                ClipData.Item citem = new ClipData.Item(selectedText);

                ClipData cpd = new ClipData("message", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, citem);
                // Setting the primary clip also reaches ClipboardPopupService's listener when that
                // service is running, so copied Gujarati text can open the popup.
                cm.setPrimaryClip(cpd);
                Toast.makeText(this,"Message Copied",Toast.LENGTH_SHORT).show();
                selectedText = "";
                return true;
            case R.id.delete:
                database.execSQL("DELETE FROM messages WHERE id=?", new Object[]{selectedTag});
                selectedTag = "";
                // Clearing first matters when the last row is deleted. loadMessages then returns
                // null without touching the list, and the adapter, which still holds the cleared
                // list, shows no rows.
                messages.clear();
                messages = loadMessages();
                adapter.notifyDataSetChanged();
                return true;
        }
        return super.onContextItemSelected(item);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this,ClipboardPopupService.class));

		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored in statics so ClipboardPopupService can size its text view from them.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
		

        //Create message table if not already present
        database = openOrCreateDatabase("gujarati-messages",MODE_PRIVATE,null);
        // Each row has two columns with no key: id as text, and the message.
        database.execSQL("CREATE TABLE IF NOT EXISTS messages(id VARCHAR, message TEXT);");
		//loading message from database
		messages = loadMessages() ;
		listView = (ListView)findViewById(R.id.listview);
		registerForContextMenu(listView);

		if(messages != null) {
			adapter = new MessageAdapter(this, R.layout.single_line, R.id.textview, messages);
			listView.setAdapter(adapter);
		}

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l){
				MainActivity.this.selectedTag = (String)view.getTag();

				TextView selTextView = (TextView)view.findViewById(R.id.textview);
				MainActivity.this.selectedText = selTextView.getText().toString();
				// Returning false lets the long press go on to open the context menu registered
				// above.
				return false;
			}
		});

	}
	String selectedText;
	String selectedTag;
	Date selectedDate ;
	/**
	 * Dates are shown as day/month/year.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	@Override
	public void onCreateContextMenu(ContextMenu contextMenu,View view,ContextMenu.ContextMenuInfo contextMenuInfo){
		super.onCreateContextMenu(contextMenu,view,contextMenuInfo);
		if(view.getId() == R.id.listview){
			getMenuInflater().inflate(R.menu.main, contextMenu);
		}
	}

	@Override
	protected void onDestroy() {
		database.isOpen();
		super.onDestroy();
	}

}
