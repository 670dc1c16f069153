/*
 * Finds files under searchPath whose lower-cased names match a suffix, prefix, substring or regex,
 * or replays stored results from the database, and streams them into a loading list. searchType
 * picks the matcher. isRefresh forces a disk scan even when stored rows exist. The position
 * constructor leaves key null and searches a recommended category, scanning one suffix per key.
 * The key constructor searches a single user-given key. Matches are pushed into tmpData, and
 * publishProgress is called whenever isUpdateAdapter reports a full batch. onPostExecute either
 * shows the no-result area or writes key searches back to the database.
 */
package com.obnero.filefinder.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnero.filefinder.Constants;
import com.obnero.filefinder.R;
import com.obnero.filefinder.db.DBService;
import com.obnero.filefinder.db.FileItem;
import com.obnero.filefinder.db.RecommendData;
import com.obnero.filefinder.loading.LoadingListView;
import com.obnero.filefinder.loading.LoadingTask;
import com.obnero.filefinder.ui.SearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindTask extends LoadingTask<File>{
	private Context context = null;
	private Activity activity = null;
	private Button backupBtn = null;
	private ImageButton saveBtn = null;
	
	private String key = null;
	
	private String searchPath = "";
	private String savePath = "";
	private boolean hasError = false;
	private int searchType = Integer.MIN_VALUE;
	
	private TextView title_count, title_name;
	
	private int position;

	private DBService dbService;
	
	/**
	 * Sets the batch size for isUpdateAdapter: 5 during disk scans, raised to 20 by
	 * loadFileFromDb.
	 */
	private int count = 5;
	
	private boolean isRefresh;
	
	/**
	 * Key stays null here, which routes onPreExecute, onPostExecute and the suffix branch of
	 * doInBackground to the category at this position.
	 */
	public FindTask(Context context, SearchActivity activity, int position, String searchPath, String savePath, int type, LoadingListView<File> listview, boolean isRefresh) throws Exception {
		super(context, listview);
		this.context = context;
		this.activity = activity;
		this.searchPath = searchPath;
		this.savePath = savePath;
		this.searchType = type;
		this.position = position;
		this.isRefresh=isRefresh;
		dbService = new DBService(context);
		
		backupBtn = (Button) activity.findViewById(R.id.backupBtn);
		saveBtn = (ImageButton) activity.findViewById(R.id.saveBtn);
		
		title_count = (TextView) activity.findViewById(R.id.title_count);
		title_name = (TextView) activity.findViewById(R.id.title_name);
	}
	
	/**
	 * Position keeps its default of 0 and is not read while key is non-null.
	 */
	public FindTask(Context context, SearchActivity activity, String key, String searchPath, String savePath, int type, LoadingListView<File> listview, boolean isRefresh) throws Exception {
		super(context, listview);
		this.context = context;
		this.activity = activity;
		this.searchPath = searchPath;
		this.savePath = savePath;
		this.searchType = type;
		this.isRefresh=isRefresh;
		this.key = key;
		dbService = new DBService(context);
		
		backupBtn = (Button) activity.findViewById(R.id.backupBtn);
		saveBtn = (ImageButton) activity.findViewById(R.id.saveBtn);
		title_count = (TextView) activity.findViewById(R.id.title_count);
		title_name = (TextView) activity.findViewById(R.id.title_name);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		
		if(null==key){
			saveBtn.setVisibility(View.GONE);
			title_name.setText(activity.getResources().getString(Constants.COMMONS[position]));
		}else{
			title_name.setText(key);
		}
		activity.setProgressBarIndeterminateVisibility(true);
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// The title shows data.size(), the running total in the list.
		title_count.setText(data.size()+"");	
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 提示文件未找到
	 */
	@Override
	protected void onPostExecute(ArrayList<File> result) {
		super.onPostExecute(result);
		activity.setProgressBarIndeterminateVisibility(false);
		// hasError is set only when the regex fails to compile. In that case the no-result area
		// stays hidden even though the result is empty.
		if(!hasError && result.size() == 0){
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.search_no_result_area);
			layout.setVisibility(LinearLayout.VISIBLE);
			
			String no_search = context.getResources().getString(R.string.search_no_result_hint_word);
			if(null==key){
				// The hint string takes two arguments: the searched path, then either the category
				// name or the key.
				no_search = String.format(no_search, searchPath, context.getResources().getString(Constants.COMMONS[position]));
			}else{
				no_search = String.format(no_search, searchPath, key);
			}
			((TextView) layout.findViewById(R.id.search_no_result_hint)).setText(no_search);
			title_count.setText(data.size()+"");
		}else{
			title_count.setText(data.size()+"");
			// Only key searches are stored here. Category scans were already stored key by key
			// through saveOrUpdate in doInBackground.
			if(null!=key){
				// 第一次访问条件存入数据库
				if(!dbService.queryConditionIsExist(key, searchType)){
					// Both branches replace the stored rows. The first also records the condition,
					// while later visits only refresh its time.
					dbService.deleteFile(key,searchType);
					for (File file : result) {
						FileItem fileItem=new FileItem();
						fileItem.fileName=file.getName();
						fileItem.filePath=file.getAbsolutePath();
						fileItem.fileSize=file.length();
						fileItem.fileCondition=key;
						fileItem.searchType=searchType;
						dbService.insertFile(fileItem);
					}
					dbService.insertCondition(key, searchType);
				}else{
					// 第二次以上访问先删除后更新数据
					dbService.deleteFile(key,searchType);
					for (File file : result) {
						FileItem fileItem=new FileItem();
						fileItem.fileName=file.getName();
						fileItem.filePath=file.getAbsolutePath();
						fileItem.fileSize=file.length();
						fileItem.fileCondition=key;
						fileItem.searchType=searchType;
						dbService.insertFile(fileItem);
					}
					dbService.updateTime(key,searchType);
				}
			}
		}
		
		super.onPostExecute(result);
	}
	
    /**
     * Replaces the stored rows for one key and refreshes its time. It runs on the background
     * thread once per recommended suffix.
     */
    private synchronized void saveOrUpdate(ArrayList<File> result, String key){
        //直接删除原来的文件数据
    	dbService.deleteFile(key, searchType);
    	//批量插入文件条件
    	for (File file : result) {
			FileItem fileItem=new FileItem();
			fileItem.fileName=file.getName();
			fileItem.filePath=file.getAbsolutePath();
			fileItem.fileSize=file.length();
			fileItem.fileCondition=key;
			fileItem.searchType=searchType;
			dbService.insertFile(fileItem);
		}
		//更新时间
		dbService.updateTime(key, searchType);
    }

	@Override
	public boolean isUpdateAdapter() {
		// With count at 5, this turns true once tmpData holds five or more files.
		return tmpData.size() >= count;
	}
	
	@Override
	protected ArrayList<File> doInBackground(HashMap<String, Object>... params) {
		
		switch(searchType) {
			case Constants.SELECT_TYPE_SUFFIX:
				if(null!=key){
					// isRefresh forces a fresh disk scan even when a stored result exists for this
					// key.
					if(dbService.queryConditionIsExist(key, searchType)&&!isRefresh){
						loadFileFromDb(key);
					}else{
						// Matches reach data through tmpData, so the list passed in is a scratch one.
						loadFileBySuffix(new ArrayList<File>(), searchPath, key, savePath);
					}
				}else{
					// The checked flag is looked up and set at position+1, one above the category
					// index.
					String keys[] = RecommendData.getInstance().getRecommend().get(position);
					if(dbService.queryCommonisChecked(position+1)&&!isRefresh){
						for(int i = 0; i < keys.length; i ++) {
							loadFileFromDb(keys[i]);
						}
					}else{
						for(int i = 0; i < keys.length; i ++) {
							ArrayList<File> temp = new ArrayList<File>();
							temp = loadFileBySuffix(temp, searchPath, keys[i], savePath);
							// 保存或更新到数据库
							saveOrUpdate(temp, keys[i]);
						}
						// Marks the category as scanned so the next visit without isRefresh reads
						// from the database.
						dbService.updateChecked(position+1);
					}
				}
				break;
			case Constants.SELECT_TYPE_PREFIX:
				// These branches pass key straight on without the null check the suffix branch
				// makes.
				if(dbService.queryConditionIsExist(key, searchType)&&!isRefresh){
					loadFileFromDb(key);
				}else{
					loadFileByPrefix(data, searchPath, key, savePath);	
				}
				break;
			case Constants.SELECT_TYPE_CONTAIN:
				if(dbService.queryConditionIsExist(key, searchType)&&!isRefresh){
					loadFileFromDb(key);
				}else{
					loadFileByContainKey(data, searchPath, key, savePath);
				}
				break;
			case Constants.SELECT_TYPE_PATTERN:
				if(dbService.queryConditionIsExist(key, searchType)&&!isRefresh){
					loadFileFromDb(key);
				}else{
					try {
						loadFileByPattern(data, searchPath, key, savePath);
					} catch (Exception e) {
						hasError = true;
					}
				}
				break;
		}		
		return data;
	}

	/**
	 * Replays the files stored for a key and this search type from the database.
	 */
	private void loadFileFromDb(String key) {
		// 批量任务
		count = 20;
		// Only the stored path is used to rebuild each File, so name and size come from the file
		// system at display time.
		List<FileItem> fileItems = dbService.queryFile(key, searchType);
		for(int i=0;i<fileItems.size();i++){
			File file = new File(fileItems.get(i).filePath);
			tmpData.add(file);
			if (isUpdateAdapter()) {
				publishProgress(OP_AUTO_NOTIFY);
			}
		}
	}

	/**
	 * 根据类型加载文件
	 * @param fileList
	 * @param suffix 类型
	 * @param savePath
	 * @return
	 */
	public ArrayList<File> loadFileBySuffix(ArrayList<File> fileList, String strPath, String suffix, String savePath) {  
        File dir = new File(strPath);  
        File[] files = dir.listFiles();  
  
        // listFiles returns null for an unreadable path or one that is not a directory, and that
        // subtree is skipped.
        if (files == null)  
            return fileList;   
        
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {  
            	loadFileBySuffix(fileList,files[i].getAbsolutePath(), suffix, savePath);  
            } else {  
                String fileName = files[i].getName().toLowerCase();  
                // The name is lower-cased but the suffix is not, so only a lower-case suffix can
                // match. Suffix "jpg" matches "Photo.JPG", and also matches "xjpg" since there is
                // no dot check.
                if(fileName.endsWith(suffix)){
					tmpData.add(files[i]);
	             	// The same fileList is passed down the recursion, so it ends up holding every
	             	// match in the subtree. The category path hands that list to saveOrUpdate.
	             	fileList.add(files[i]);  
					if(isUpdateAdapter()) {
						publishProgress(OP_AUTO_NOTIFY);
					}
				}
            }  
        }  
        return fileList;
	}
	
	/**
	 *	根据特定前缀加载文件
	 * @param fileList
	 * @param strPath
	 * @param prefix 特定前缀
	 * @param savePath
	 * @return
	 */
	public ArrayList<File> loadFileByPrefix(ArrayList<File> fileList, String strPath, String prefix, String savePath) {  
        File dir = new File(strPath);  
        File[] files = dir.listFiles();  
  
        if (files == null)  
            return fileList;   
        
        for (int i = 0; i < files.length; i++) {  
            if (files[i].isDirectory()) {  
            	loadFileByPrefix(fileList, files[i].getAbsolutePath(), prefix, savePath);  
            } else {  
                String fileName = files[i].getName().toLowerCase();  
                // Matches go only to tmpData, and the list passed in is returned as it was.
                if(fileName.startsWith(prefix)){  
                	tmpData.add(files[i]);
					if(isUpdateAdapter()) {
						publishProgress(OP_AUTO_NOTIFY);
					}	
                }  
            }  
        }
        return fileList;
	}
	
	/**
	 * 根据包含某组关键字查找文件
	 * @param fileList
	 * @param strPath
	 * @param key 包含某组关键字
	 * @param savePath
	 * @return
	 */
	public ArrayList<File> loadFileByContainKey(ArrayList<File> fileList, String strPath, String key, String savePath) {  
        File dir = new File(strPath);  
        File[] files = dir.listFiles();  
  
        if (files == null)  
            return fileList;   
        
        for (int i = 0; i < files.length; i++) {  
            if (files[i].isDirectory()) {  
            	loadFileByContainKey(fileList,files[i].getAbsolutePath(), key, savePath);  
            } else {  
                String fileName = files[i].getName().toLowerCase();  
                // Substring match, so key "rep" matches "report.doc".
                if(fileName.contains(key)){  
                	tmpData.add(files[i]);
					if(isUpdateAdapter()) {
						publishProgress(OP_AUTO_NOTIFY);
					}	
                }  
            }  
        }  
        return fileList;
	}
	
	/**
	 * 根据正则表达式加载文件
	 * @param fileList
	 * @param strPath
	 * @param pattern 正则表达式
	 * @param savePath
	 * @return
	 */
	public ArrayList<File> loadFileByPattern(ArrayList<File> fileList, String strPath, String pattern, String savePath) throws Exception{  
        File dir = new File(strPath);  
        File[] files = dir.listFiles();  
        //正则表达式判断器  
        Pattern p =  Pattern.compile(pattern); 
        Matcher m;  
        if (files == null)  
            return fileList;   
        
        for (int i = 0; i < files.length; i++) {  
            if (files[i].isDirectory()) {  
            	loadFileByPattern(fileList, files[i].getAbsolutePath(), pattern, savePath);  
            } else {  
                String fileName = files[i].getName().toLowerCase();  
                m = p.matcher(fileName);
                // find() succeeds on a match anywhere in the name, so "a.c" matches "abc.txt".
                if(m.find()){  
                    tmpData.add(files[i]);
					if(isUpdateAdapter()) {
						publishProgress(OP_AUTO_NOTIFY);
					}	
                 }  
            }  
        }  
        return fileList;
	}
}
