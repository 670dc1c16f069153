/*
 * Runs the app's start screen, where a search is launched either from the typed key and the chosen
 * match type or from a tapped grid cell, each time by starting SearchActivity with the key,
 * searchType and isSave extras. setAdapter fills three grids: recent conditions and saved
 * conditions read through DBService, and a fixed row of common searches. A long-press confirms and
 * then removes a condition through DBService, and posts to the handler, which rebuilds every grid.
 * Every onResume rebuilds the grids and clears the pin notification, and onDestroy posts that
 * notification again when pinning is on.
 */
package com.obnero.filefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.filefinder.db.DBService;
import com.obnero.filefinder.db.FileCondition;
import com.obnero.filefinder.ui.SearchActivity;
import com.obnero.filefinder.ui.SettingActivity;
import com.obnero.filefinder.util.SdcardUtils;
import com.obnero.filefinder.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that both the search button and the type button are routed
 * through onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener{

	/**搜索图标*/
	ImageButton searchBtn=null;
	
	/**选择搜索类型图标*/
	ImageButton typeBtn=null;
	
	/**出现搜索类型的名字*/
	TextView typeTv=null;
	
	/**用于输入后缀*/
	EditText suffixEx = null;
	
	/**
	 * Created once in initViews; setAdapter and both delete dialogs use it.
	 */
	DBService dbService;
	
	/**
	 * Holds the last search key: the typed text, or the title of the last tapped or long-pressed
	 * cell, even when the delete dialog is cancelled. onDestroy passes it to the pin notification.
	 */
	String key ="";
	
	/**是否固定到通知栏*/
	boolean isPin = false;
	
	/**
	 * Index picked in the type dialog, matching Constants.SELECT_TYPE_*; 0 means suffix until the
	 * user picks another.
	 */
	int searchType = 0;
	
	/**用户保存搜索的图标display*/
	GridView saveShot;
	/**用于展现搜索的图标display*/
	GridView recentlyShot;
	GridView commonShot;
	
	GridAdapter saveAdapter;
	GridAdapter recentlyAdapter;
	GridAdapter commonAdapter;
	
	private List<FileCondition> fileCondition_save = new ArrayList<FileCondition>();
	private List<FileCondition> fileCondition_recently = new ArrayList<FileCondition>();
	
	/**
	 * The delete callbacks send an empty message here, and handling any message rebuilds all three
	 * grids.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			
			setAdapter();
		};
	
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		initViews();
	}
	
	private void initViews() {
		suffixEx=(EditText)findViewById(R.id.suffixEx);
		typeTv=(TextView)findViewById(R.id.typeTv);
		searchBtn=(ImageButton)findViewById(R.id.searchBtn);
		typeBtn=(ImageButton)findViewById(R.id.typeBtn);
		recentlyShot = (GridView) findViewById(R.id.recentlyshot);
		saveShot = (GridView) findViewById(R.id.saveshot);
		commonShot = (GridView) findViewById(R.id.commonshot);
		
		dbService = new DBService(this);
	}
	
	 /**
	  * Runs on each return to this screen, so the grids show conditions that SearchActivity may
	  * have added meanwhile.
	  */
	 @Override
	protected void onResume() {
		super.onResume();
		
		initSharedPreferenceValues();
		
		searchBtn.setOnClickListener(this);
		typeBtn.setOnClickListener(this);
		
		// Removes the pin notification that onDestroy posted when it last ran with pinning on.
		if(isPin) {
			UiUtils.clearNotification(this, Constants.PIN_NOTIFICATION_TAG);
		}
		
		setAdapter();
		
		
	}
	 
	 @Override
	 /** when the screen is rotated */
	public void onConfigurationChanged(Configuration newConfig) {
		// Reuses onResume to reload preferences, rebuild the grids and reattach listeners after
		// rotation.
		onResume();
		super.onConfigurationChanged(newConfig);
	}
	
    /**
     * The number passed to each query is also the adapter's cell count. The recent grid therefore
     * always has 4 cells and the saved grid 8, and cells past the end of the list are drawn as
     * empty placeholders.
     */
    private void setAdapter() {
    	//query the condition save in the data 查询保存的条件中的数据
    	fileCondition_recently = dbService.queryConditionName(4);
		recentlyAdapter = new GridAdapter(this, fileCondition_recently, 4);
		
		fileCondition_save=dbService.queryConditionName(8);
		saveAdapter = new GridAdapter(this, fileCondition_save, 8);
		
		// Uses no condition list, so every cell falls into the common branch of getView and shows
		// Constants.COMMONS[position].
		commonAdapter = new GridAdapter(this, 4, true);
		
		recentlyShot.setAdapter(recentlyAdapter);
		saveShot.setAdapter(saveAdapter);
		commonShot.setAdapter(commonAdapter);
		
		// Listeners are reattached after every rebuild, including the rebuilds triggered through
		// the handler.
		setButtonEvents();
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.searchBtn:
			try{
				// The key is lowercased but not trimmed, so " mp3" is sent with its leading space.
				key=suffixEx.getText().toString().toLowerCase();
				// toString never returns null, so only the trim test matters: input of "   " trims
				// to length 0 and shows a toast instead of searching.
				if(null !=key&&key.trim().length()==0){
					Toast.makeText(this, R.string.s_input_suffix, Toast.LENGTH_SHORT).show();
				}else{
					//Check if there is SDcard
					if (SdcardUtils.checkSdcardUsed()) {
						Intent intent=new Intent(this,SearchActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("key", key);
						bundle.putInt("searchType", searchType);
						/**not added in the save condition database*/
						bundle.putBoolean("isSave", false);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else{
						Toast.makeText(this, R.string.s_sdcard_unused, Toast.LENGTH_SHORT).show();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		case R.id.typeBtn:
			AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle(R.string.s_select_seacrch_type)
			.setItems(R.array.select_search_type_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.d("filefinder", "searchType===>"+searchType);
					// The clicked index becomes the search type directly, so the two arrays must
					// list types in the order 0 suffix, 1 prefix, 2 contain, 3 pattern.
					searchType=which;
					// The two arrays serve different purposes: items supplies the toast text and
					// labels supplies the caption shown in typeTv, and both are indexed by the
					// same which.
					String items[]=getResources().getStringArray(R.array.select_search_type_items);
					String labels[]=getResources().getStringArray(R.array.select_search_type_str);
					typeTv.setText(labels[which]);
					Toast.makeText(MainActivity.this, getResources().getString(R.string.s_modify_select_type)+items[which], Toast.LENGTH_SHORT).show();
				}
			});
			
			builder.show();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Read again on every onResume, so a change made in SettingActivity takes effect when the user
	 * comes back.
	 */
	private void initSharedPreferenceValues() {
		// Pinning is on when unset.
		isPin = getSharedPreferences(Constants.SHARE_PREFERENCES_NAME, MODE_PRIVATE).getBoolean(Constants.KEY_PIN_TO_NOTIFY, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always returns false, after handling the item.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		//Setting
		case R.id.m_setting:
			startActivity(new Intent (this, SettingActivity.class));
			break;
		//退出
		case R.id.m_quit:
			showQuitDialog(this);
			break;

		default:
			break;
		}
		return false;
	}
	
	//退出函数
	/**
	 * what the user click in the dialog
	 */
	public void showQuitDialog(Context mContext) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View aboutdialog = inflater.inflate(R.layout.exit_dialog, null);
		TextView edition = (TextView) aboutdialog.findViewById(R.id.about_dialog_textview_edition);
		edition.setText(mContext.getResources().getString(R.string.s_edition));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(aboutdialog)
		.setPositiveButton(R.string.s_comfirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				isPin = false;
				finish();
			}
		});
		
		builder.show();
		
	}
	
	/**
	 * When pinning is on, leaves a notification carrying the last key as the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if(isPin) {
			UiUtils.sendPinAppNotification(this, R.drawable.icon, key);
		}
		super.onDestroy();
	}

	private void setButtonEvents() {
		//set the event to the button
		
		recentlyShot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// Cell title text becomes the key; the non-empty check skips cells whose title is
				// blank.
				key=((TextView)view.findViewById(R.id.title)).getText().toString();
				
				if(null!= key && !"".equals(key)){
					// The type is recovered from the shown label; an unknown label falls back to 0
					// (suffix). It stays local, so a later typed search keeps the chosen type.
					int searchType = transformnumber(((TextView)view.findViewById(R.id.type)).getText().toString());
					
					
					Intent intent=new Intent(MainActivity.this,SearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("key", key);
					bundle.putInt("searchType", searchType);
					// Marks the search as coming from a stored condition, unlike a typed search,
					// which sends false.
					bundle.putBoolean("isSave", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			
			}
		});

		saveShot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				key=((TextView)view.findViewById(R.id.title)).getText().toString();
				
				if(null!= key && !"".equals(key)){
					
					int searchType = transformnumber(((TextView)view.findViewById(R.id.type)).getText().toString());
					
					Intent intent=new Intent(MainActivity.this,SearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("key", key);
					bundle.putInt("searchType", searchType);
					bundle.putBoolean("isSave", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		/**
		 * del the listener
		 */
		recentlyShot.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Remembers the long-pressed cell so the confirm callback, which runs later, can read
			// its title and type. Each long-press overwrites it.
			LinearLayout fileInfo ;
			public boolean onItemLongClick(AdapterView<?> parent,
					View v, int position, long id) {
				
				key=((TextView)v.findViewById(R.id.title)).getText().toString();
				
				fileInfo = (LinearLayout)v.findViewById(R.id.fileInfo);
				
				if(null!= key && !"".equals(key)){
					
					AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this).setTitle("删除")
						.setMessage("确定删除此项？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog,
									int which) {
								
								TextView title = (TextView)fileInfo.findViewById(R.id.title);
								TextView type = (TextView)fileInfo.findViewById(R.id.type);
								// Placeholder cells have a GONE title, so confirming on one
								// changes nothing in the database, but the grids still refresh.
								if(title.getVisibility()==View.VISIBLE){
									String key=title.getText().toString();
									// The type is recovered from its shown label: a cell labelled
									// with R.string.s_contain yields 2, and the same key and type
									// go to both calls.
									dbService.updateRecently(key, transformnumber(type.getText().toString()),Constants.NO_SAVE);
									dbService.deleteAll(key, transformnumber(type.getText().toString()));
								}
								// Sent whether or not anything was deleted, so the grid is rebuilt
								// from the database either way.
								handler.sendEmptyMessage(0);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						});
					builder.show();
				}
				
			
				// Returning true consumes the long-press so no item click fires after it.
				return true;
			}
		});
		
		saveShot.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			LinearLayout fileInfo ;
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				
				key=((TextView)v.findViewById(R.id.title)).getText().toString();
				
				fileInfo = (LinearLayout)v.findViewById(R.id.fileInfo);
				
				if(null!= key && !"".equals(key)){
					
					AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this).setTitle("删除")
						.setMessage("确定删除此项？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog,int which) {
								TextView title = (TextView)fileInfo.findViewById(R.id.title);
								TextView type = (TextView)fileInfo.findViewById(R.id.type);
								
								if(title.getVisibility()==View.VISIBLE){
									String key=title.getText().toString();
									// Same deletion as in the recent grid, but clears the saved
									// flag through updateSave instead of updateRecently.
									dbService.updateSave(key, transformnumber(type.getText().toString()),Constants.NO_SAVE);
									dbService.deleteAll(key, transformnumber(type.getText().toString()));
								}
								handler.sendEmptyMessage(0);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
					builder.show();
				}
				return true;
			}
		});
		commonShot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(MainActivity.this,SearchActivity.class);		
				// Sends only the cell index and no key or searchType; the index follows the order
				// of Constants.COMMONS: music, picture, video, application.
				intent.putExtra("position", position); //common search
				Log.d("filefinder", "commonShot");
				startActivity(intent);
		
			}
		});
	}

	
	/**
	 * to transform the number to the resource string
	 */
	private int transformRString(int number) {
		
		int res =0;
		
		switch (number) {
		case Constants.SELECT_TYPE_SUFFIX:
			res = R.string.s_suffix;
			break;
		case Constants.SELECT_TYPE_PREFIX:
			res = R.string.s_puffix;
			break;
		case Constants.SELECT_TYPE_CONTAIN:
			res = R.string.s_contain;
			break;
		case Constants.SELECT_TYPE_PATTERN:
			res = R.string.s_pattern;
			break;
		default:
			break;
		}
		return res;
	}
	
	/**
	 * Inverse of transformRString: the text is compared with each label in turn. For example, the
	 * text of R.string.s_pattern returns 3, while unmatched text, including an empty string, falls
	 * back to suffix (0).
	 */
	private int transformnumber(String text) {
		int number = Constants.SELECT_TYPE_SUFFIX;

		if(getResources().getText(R.string.s_suffix).toString().equals(text)){
			number = Constants.SELECT_TYPE_SUFFIX;
		}else if(getResources().getText(R.string.s_puffix).toString().equals(text)){
			number = Constants.SELECT_TYPE_PREFIX;
		}else if(getResources().getText(R.string.s_contain).toString().equals(text)){
			number = Constants.SELECT_TYPE_CONTAIN;
		}else if(getResources().getText(R.string.s_pattern).toString().equals(text)){
			number = Constants.SELECT_TYPE_PATTERN;
		}
		return number;
	}
	
	
	/**
	 * Shows a fixed number of cells whatever the list length; a list longer than size has its
	 * extra entries left out.
	 */
	class GridAdapter extends BaseAdapter{
		
		/**根据不同的值选显示样式*/
		LayoutInflater layoutInflater; 
		private List<FileCondition> fileConditions=new ArrayList<FileCondition>();
		
		int size;
		
		/** use to show the common search shot*/
		boolean isCommon = false; 
		
		public GridAdapter(Context context, int size, boolean isCommon){
			this.layoutInflater = LayoutInflater.from(context);
			this.size = size;
			this.isCommon = isCommon;
		}
		
		public GridAdapter(Context context, List<FileCondition> fileConditions, int size){
			
			this.layoutInflater = LayoutInflater.from(context);
			
			this.fileConditions = fileConditions;
			
			this.size = size;
		}
		
		/**
		 * The fixed size set in the constructor, not the list length, decides how many cells the
		 * grid has.
		 */
		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			// Returns the position itself; the click handlers read cell text from the views
			// instead of calling this.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View contentView, ViewGroup parent) {
			
			Holder holder;
			
			// Inflates a cell only when there is no view to recycle, and caches its three views in
			// a Holder tag so later calls skip findViewById.
			if (contentView == null){
				holder = new Holder();
				
				contentView = layoutInflater.inflate(R.layout.gird_view, null);
				
				holder.fileInfo = (LinearLayout)contentView.findViewById(R.id.fileInfo);
				holder.title = (TextView)contentView.findViewById(R.id.title);
				holder.type = (TextView)contentView.findViewById(R.id.type);
				
				contentView.setTag(holder);
			} else {
				holder = (Holder)contentView.getTag();
			}
			
			// Picks one of three looks. For example, with 2 recent conditions and size 4,
			// positions 0 and 1 show a condition while positions 2 and 3 get the inner placeholder
			// background with their texts hidden. The common adapter's list is empty, so it always
			// reaches the isCommon branch.
			if(fileConditions.size() != 0 && position < fileConditions.size() ){
				holder.fileInfo.setBackgroundResource(R.drawable.fastlink_photo);
				holder.title.setVisibility(View.VISIBLE);
				holder.type.setVisibility(View.VISIBLE);
				
				holder.title.setText(fileConditions.get(position).conditionName);//获得path的title等
				// Shows the type as its label, which is the text that transformnumber turns back
				// into a number on click.
				holder.type.setText(transformRString(fileConditions.get(position).conditionType));
			} else if(isCommon){
				holder.title.setText(Constants.COMMONS[position]);
				holder.type.setVisibility(View.GONE);
				holder.title.setTextSize(20);//设置文字大小和背景图片
				holder.fileInfo.setBackgroundResource(R.drawable.fastlink_photo);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.type.setVisibility(View.GONE);
				holder.fileInfo.setBackgroundResource(R.drawable.fastlink_photo_inner);
			}
			
			
			return contentView;
		}	
		
		/**
		 * Caches the cell views found once at inflation.
		 */
		class Holder{
			TextView title;
			TextView type;
			LinearLayout fileInfo;
		}
	}
}
