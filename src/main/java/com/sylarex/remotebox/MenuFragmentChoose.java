/*
 * Builds a side menu with three swipeable pages listing remote controls, scenes and panels. Each
 * page is a ListView from the same layout, with its own adapter. loadRCData fills the three lists
 * from the main database and refreshes the adapters, and a tab bar above the pager highlights the
 * current page and jumps between pages. Remote and panel taps close the menu and pass a copy of
 * the row to the registered listener. A scene tap returns the scene to the calling activity and
 * finishes it.
 */
package com.sylarex.remotebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylarex.remotebox.adapter.TipsPagerAdapter;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.dslv.DragSortListView;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.MyListItemClickListener;
import com.sylarex.remotebox.util.RightItemData;

import java.util.ArrayList;
import java.util.List;

public class MenuFragmentChoose extends Fragment {
	/**
	 * The number of pages that getViews inflates. The page index is computed modulo
	 * listViews.size(), and the tab code handles exactly the indexes 0 to 2.
	 */
	private int COUNT = 3;
	private ViewPager viewPager = null;
	private RadioGroup groupPoint = null;
	private LayoutInflater inflaterx = null;
	private View view = null;
	private List<View> listViews = null;
	private boolean quit;
	private boolean isEnd;
	private TextImageAdapter txtImgAdptRC;
	private TextImageAdapterScene txtImgAdptScene;
	private TextImageAdapterSW txtImgAdptSW;
	private ListView listViewRC;
	private ListView listViewScene;
	private ListView listViewSW;
	private MyListItemClickListener listClick = null;

	private LeftItemData currentListItem;
	private RightItemData currentListSceneItem;

	private List<LeftItemData> rcListData = new ArrayList<LeftItemData>();
	private List<RightItemData> sceneListData = new ArrayList<RightItemData>();
	private List<LeftItemData> panelListData = new ArrayList<LeftItemData>();
	
	private LinearLayout layoutRC;
	private LinearLayout layoutSW;
	private LinearLayout layoutScene;
	/**
	 * pos is the selected page (0 remotes, 1 scenes, 2 panels), taken from the raw pager position
	 * modulo 3. current is that raw position, which the tab clicks use to compute a nearby target.
	 */
	private int pos;
	private int current;
	/**
	 * The row position of the last item tapped or long-pressed, in whichever list it came from.
	 */
	private int currentItem;
	private LinearLayout addTextView;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private byte operateType;
	private final byte LIST_SCENE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.expandablelistview_main, null);
		isEnd = true;
		addTextView = (LinearLayout)view.findViewById(R.id.list_add);
		
		inflaterx = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		groupPoint = (RadioGroup) view.findViewById(R.id.groupPoint);
		getViews();
		TipsPagerAdapter adapter = new TipsPagerAdapter(listViews);
		viewPager.setAdapter(adapter);
		// start in the middle so the pager can be swiped both ways
		viewPager.setCurrentItem(300);
		// current has to match the initial pager position so the first tab click computes from
		// 300. Since 300 % 3 = 0, pos starts on the remote-control page.
		current = 300;
		pos = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// For example, 301 % 3 = 1 selects scenes and 305 % 3 = 2 selects panels. The
				// selected tab turns dark gray and the other two light gray.
				pos = arg0 % listViews.size();
				current = arg0;
				if(pos == 0){
					layoutRC.setBackgroundColor(getResources().getColor(R.color.dark_gray));
            		layoutScene.setBackgroundColor(getResources().getColor(R.color.light_gray));
            		layoutSW.setBackgroundColor(getResources().getColor(R.color.light_gray));
				}
				else if(pos == 1){
					layoutRC.setBackgroundColor(getResources().getColor(R.color.light_gray));
            		layoutScene.setBackgroundColor(getResources().getColor(R.color.dark_gray));
            		layoutSW.setBackgroundColor(getResources().getColor(R.color.light_gray));
				}
				else if(pos == 2){
					layoutRC.setBackgroundColor(getResources().getColor(R.color.light_gray));
            		layoutScene.setBackgroundColor(getResources().getColor(R.color.light_gray));
            		layoutSW.setBackgroundColor(getResources().getColor(R.color.dark_gray));					
				}
				
			}
			
		});
		
		// Every page inflated the same layout, so looking up R.id.listView in each page returns
		// that page's own list. The order 0, 1, 2 fixes remotes, scenes and panels.
		listViewRC = (ListView) listViews.get(0).findViewById(R.id.listView);
		listViewScene = (ListView) listViews.get(1).findViewById(R.id.listView);
		listViewSW = (DragSortListView)listViews.get(2).findViewById(R.id.listView);
		
        txtImgAdptRC = new TextImageAdapter(getActivity());
        listViewRC.setAdapter(txtImgAdptRC);	
        
        txtImgAdptScene = new TextImageAdapterScene(getActivity());
        listViewScene.setAdapter(txtImgAdptScene);
        
        txtImgAdptSW = new TextImageAdapterSW(getActivity());
        listViewSW.setAdapter(txtImgAdptSW);
        
        // The adapters return null items, so each handler reads its data list by the clicked
        // position.
        listViewRC.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies every field into a new LeftItemData and closes the sliding menu before
				// notifying the listener. listClick must already be set through
				// setListItemClickListener.
				currentListItem = new LeftItemData();
				currentListItem.setData(rcListData.get(position).id,rcListData.get(position).type,
						rcListData.get(position).icon,rcListData.get(position).name,rcListData.get(position).pages,
						rcListData.get(position).addr,rcListData.get(position).bg,rcListData.get(position).theme,rcListData.get(position).sequence);
				currentItem = position;
				GlobalVars.mContextChoose.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
			}
        });
        
        listViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
        		// While GlobalVars.isSceneChooseState is set, taps are ignored. Otherwise the
        		// scene's carrier is cached in GlobalVars, and the caller gets result code 24 with
        		// IS_SCENE = 1 and SCENE_ID.
        		if(!GlobalVars.isSceneChooseState){
					currentListSceneItem = new RightItemData(sceneListData.get(position).id,sceneListData.get(position).icon,
							sceneListData.get(position).name,GlobalVars.dbHelper.getSequence("SCENE_MAIN", sceneListData.get(position).id));
					currentItem = position;
					GlobalVars.SCENE_CARRIER = (byte) GlobalVars.dbHelper.getSceneCarrier(currentListSceneItem.id);
					// hand the chosen scene back to the calling activity
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					bundle.putByte("IS_SCENE", (byte)1);
					bundle.putInt("SCENE_ID", currentListSceneItem.id);
					intent.putExtras(bundle);
					GlobalVars.mContextChoose.setResult(24, intent);
					GlobalVars.mContextChoose.finish();
				}
			}
        });
        

        listViewScene.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the options dialog and records the pressed scene in currentListSceneItem
				// and GlobalVars.sceneId. Returning true consumes the long press, so the tap
				// handler does not also return the scene.
				operateType = LIST_SCENE;
				Tools.createCustomDialog(GlobalVars.mContextChoose, mItems, R.style.CustomDialogNewT);
				currentListSceneItem = new RightItemData(sceneListData.get(position).id,sceneListData.get(position).icon,
						sceneListData.get(position).name,GlobalVars.dbHelper.getSequence("SCENE_MAIN", sceneListData.get(position).id));
				currentItem = position;
				GlobalVars.sceneId = currentListSceneItem.id;
				return true;
			}
        	
        });
        
        listViewSW.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Panels follow the same path as remote controls, reading from panelListData
				// instead.
				currentListItem = new LeftItemData();
				currentListItem.setData(panelListData.get(position).id,panelListData.get(position).type,
						panelListData.get(position).icon,panelListData.get(position).name, panelListData.get(position).pages ,
						panelListData.get(position).addr, panelListData.get(position).bg ,panelListData.get(position).theme,
						panelListData.get(position).sequence);
				currentItem = position;
				GlobalVars.mContextChoose.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
        	}        	
        });
		
		// Must run after all three adapters exist, because loadRCData notifies each of them.
		loadRCData();
		
		layoutRC = (LinearLayout) view.findViewById(R.id.linear_rc);
		// Jumps to the nearest position holding page 0. From scenes (pos 1, for example 301) it
		// goes back one to 300; from panels (pos 2, for example 302) it goes forward one to 303,
		// and 303 % 3 = 0.
		layoutRC.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (pos == 0) {
					viewPager.setCurrentItem(current, true);
				}
				else if (pos == 1) {
					viewPager.setCurrentItem(current -1, true);
				}
				else if (pos == 2) {
					viewPager.setCurrentItem(current +1, true);
				}
			}
			
		});
		
		layoutScene = (LinearLayout) view.findViewById(R.id.linear_scene);
		// Page 1 is one step forward from remotes and one step back from panels, so each jump
		// moves a single page.
		layoutScene.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (pos == 0) {
					viewPager.setCurrentItem(current + 1, true);
				}
				else if (pos == 1) {
					viewPager.setCurrentItem(current, true);
				}

				else if (pos == 2) {
					viewPager.setCurrentItem(current -1, true);
				}
			}
			
		});
		
		layoutSW = (LinearLayout) view.findViewById(R.id.linear_sw);
		// Page 2 is one step back from remotes (the pager wraps modulo 3) and one step forward
		// from scenes.
		layoutSW.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (pos == 0) {
					viewPager.setCurrentItem(current - 1, true);
				}
				else if (pos == 1) {
					viewPager.setCurrentItem(current + 1, true);
				}
				else if (pos == 2) {
					viewPager.setCurrentItem(current, true);
				}
			}
		});
				
        // The page listener was attached after setCurrentItem(300), so the initial highlight of
        // the remote tab is set here.
        layoutRC.setBackgroundColor(getResources().getColor(R.color.dark_gray));
		
		return view;
	}
	
	/**
	 * Inflates COUNT separate copies of the page layout, one per pager page, collected in order in
	 * listViews.
	 */
	private void getViews() {
		listViews = new ArrayList<View>();
		for (int i = 0; i < COUNT; i++) {
			view = inflaterx.inflate(R.layout.left_frame_layout, null);
			listViews.add(view);
		}
	}
	
	public void setListItemClickListener(MyListItemClickListener listener){
		listClick = listener;
	}
	
	/**
	 * A row holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ItemViewCache{
        public ImageView mImageView;
        public TextView mTextView;
    }
	
	public void loadRCData(){
		// All three lists are cleared first, so calling this again to refresh does not duplicate
		// rows.
		rcListData.clear();
		sceneListData.clear();
		panelListData.clear();
		
		// type 7 entries are panels, everything else is a remote control
		for(LeftItemData data : GlobalVars.dbHelper.getAllFromRC_MAIN()){
			if(data.type != 7){
				rcListData.add(data);
			}
		}
		for(RightItemData data : GlobalVars.dbHelper.getAllFromSCENE_MAIN()){
			sceneListData.add(data);
		}
		// A second pass over the same table collects only the type 7 rows, which gives panels
		// their own list.
		for(LeftItemData data : GlobalVars.dbHelper.getAllFromRC_MAIN()){
			if(data.type == 7){
				panelListData.add(data);
			}
		}
		
		// Redraws all three pages from the rebuilt lists.
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptScene.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}
	
	/**
	 * Renders rcListData rows. getItem and getItemId carry no data, so callers use positions into
	 * rcListData instead.
	 */
	public class TextImageAdapter extends BaseAdapter { 
		private Context mContext; 
		
		public TextImageAdapter(Context context) {
			mContext = context;
		}
	 
		public int getCount() { 
			return rcListData.size(); 
		}
	 
		public Object getItem(int position) {
			return null;
		}
	 
		public long getItemId(int position) {
			return 0;
		}
		
	 
		public View getView(int position, View convertView, ViewGroup parent) { 		    	
		    if( convertView == null ) { 
		    	convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
		    	ItemViewCache cache = new ItemViewCache();
		    	cache.mImageView= ( ImageView )convertView.findViewById( R.id.image );
		    	cache.mTextView = ( TextView )convertView.findViewById( R.id.text);
		    	convertView.setTag(cache);
		    }
		    
		    ItemViewCache cache=( ItemViewCache )convertView.getTag();
			cache.mTextView.setText(rcListData.get(position).name);
			
			// negative icons are built-in resources offset by -100, others are stored images
			int iconId = rcListData.get(position).icon;		
			// Example: icon -98 maps to index 2. Icon -93 is drawn with index 0 instead of index
			// 7, and offsets at or past the array end fall back to index 6.
			if (iconId < 0){
	        	if(iconId == -93){
	        		cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[0]);
	        	}
	        	else{
	        		if(iconId + 100 >= (GlobalVars.rcItemsIconNormal.length)){
		        		cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[6]);
		        	}
		        	else{
		        		cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[iconId + 100]);
		        	}
	        	}
	        	
	        }
	        else{	
	        	// Non-negative icons are ids of images stored in the image database and loaded as
	        	// bitmaps.
	        	cache.mImageView.setImageBitmap(GlobalVars.imgdbHelper.getFromIMAGE_DATA(iconId));
	        } 
			// Tags the row view with the entry's database id.
			convertView.setId(rcListData.get(position).id);
			return convertView; 
		} 
		
	}
	
	/**
	 * Renders sceneListData rows. Negative icon offsets index itemsIcon, and an out-of-range
	 * offset falls back to itemsIcon[0].
	 */
	public class TextImageAdapterScene extends BaseAdapter { 
		private Context mContext;  
		
		public TextImageAdapterScene(Context context) {
			mContext = context;
		}
	 
		public int getCount() { 
			return sceneListData.size(); 
		}
	 
		public Object getItem(int position) {
			return null;
		}
	 
		public long getItemId(int position) {
			return 0;
		}
	 
		public View getView(int position, View convertView, ViewGroup parent) { 
			if( convertView == null ) { 
		    	convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
		    	ItemViewCache cache = new ItemViewCache();
		    	cache.mImageView= ( ImageView )convertView.findViewById( R.id.image );
		    	cache.mTextView = ( TextView )convertView.findViewById( R.id.text);
		    	convertView.setTag(cache);
		    }
		    
		    ItemViewCache cache=( ItemViewCache )convertView.getTag();
			cache.mTextView.setText(sceneListData.get(position).name);
			
			int iconId = sceneListData.get(position).icon;
			if (iconId < 0){
	        	if(iconId + 100 >= (GlobalVars.itemsIcon.length)){
	        		cache.mImageView.setImageResource(GlobalVars.itemsIcon[0]);
	        	}
	        	else{
	        		cache.mImageView.setImageResource(GlobalVars.itemsIcon[iconId + 100]);
	        	}
	        }
	        else{	
	        	cache.mImageView.setImageBitmap(GlobalVars.imgdbHelper.getFromIMAGE_DATA(iconId));
	        } 
			convertView.setId(sceneListData.get(position).id);
			return convertView; 
		} 
		
	}
	
	/**
	 * Renders panelListData rows. Negative icon offsets index the remote icon array, and an
	 * out-of-range offset falls back to index 7.
	 */
	public class TextImageAdapterSW extends BaseAdapter { 
		private Context mContext;  
		
		public TextImageAdapterSW(Context context) {
			mContext = context;
		}
	 
		public int getCount() { 
			return panelListData.size(); 
		}
	 
		public Object getItem(int position) {
			return null;
		}
	 
		public long getItemId(int position) {
			return 0;
		}
	 
		public View getView(int position, View convertView, ViewGroup parent) { 
			if( convertView == null ) { 
		    	convertView = LayoutInflater.from(mContext).inflate(R.layout.left_list_item, null);
		    	ItemViewCache cache = new ItemViewCache();
		    	cache.mImageView= ( ImageView )convertView.findViewById( R.id.image );
		    	cache.mTextView = ( TextView )convertView.findViewById( R.id.text);
		    	convertView.setTag(cache);
		    }
		    
		    ItemViewCache cache=( ItemViewCache )convertView.getTag();
			cache.mTextView.setText(panelListData.get(position).name);
			
			int iconId = panelListData.get(position).icon;
			if (iconId < 0){
	        	if(iconId + 100 >= (GlobalVars.rcItemsIconNormal.length)){
	        		cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[7]);
	        	}
	        	else{
	        		cache.mImageView.setImageResource(GlobalVars.rcItemsIconNormal[iconId + 100]);
	        	}
	        }
	        else{	
	        	cache.mImageView.setImageBitmap(GlobalVars.imgdbHelper.getFromIMAGE_DATA(iconId));
	        } 
			// Like the other lists, the panel's database id is stored on its row view.
			convertView.setId(panelListData.get(position).id);
			
			return convertView; 
		} 
		
	}

	
	
}
