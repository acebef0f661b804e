/*
 * A filter panel that leads the user through picking a game, then an area, then a server, all in
 * one XListView whose adapter is swapped for each level. Requests go through HttpServiceProxy with
 * this view as the callback target, and the refreshGet callbacks fill the matching adapter and set
 * it on the list. Item clicks are routed by checking which of the three adapters the list
 * currently wraps. Picking a server hands the ids and a combined label to whichever fragment the
 * constructor received. chooseGameFromList can drive the whole chain by itself through the
 * isNickname flag, which makes each callback take the first area and then the first server.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.GameAreaListBean;
import com.zalbetro.app.leveling.service.entity.GameAreaListBean.AreaBean;
import com.zalbetro.app.leveling.service.entity.GameListBean;
import com.zalbetro.app.leveling.service.entity.GameListBean.GameBean;
import com.zalbetro.app.leveling.service.entity.GameServerListBean;
import com.zalbetro.app.leveling.service.entity.GameServerListBean.ServerBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderBestFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderNormalFragment;
import com.zalbetro.app.leveling.ui.widget.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOrderGameFilterView extends LinearLayout implements OnClickListener,IXListViewListener {


	public TakeOrderGameFilterView(Context context) {
		super(context);
	}

	public TakeOrderGameFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TakeOrderGameFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the two fragment constructors call init, and context must be stored first because
	 * findWidgets inflates the layout with this field.
	 */
	public TakeOrderGameFilterView(Context context, TakeOrderBestFragment takeOrderBestFragment) {
		super(context);
		this.context=context;
		this.takeOrderBestFragment=takeOrderBestFragment;
		init();
	}

	public TakeOrderGameFilterView(Context context, TakeOrderNormalFragment takeOrderNormalFragment) {
		super(context);
		this.context=context;
		this.takeOrderNormalFragment=takeOrderNormalFragment;
		init();
	}

	private TextView mGameTxt;
	private TextView mAreaTxt;
	private TextView mServerTxt;
	
	private XListView mRightXlv;
	
	private BaseQuickAdapter<GameListBean.GameBean> gameQuickAdapter;
	private BaseQuickAdapter<AreaBean> areaQuickAdapter;
	private BaseQuickAdapter<ServerBean> serverQuickAdapter;
	/**
	 * 保存结果
	 */
	private String gameId ="";
	private String areaId ="";
	private String serverId ="";
	private String gameName ="";
	private String areaName ="";
	private String serverName ="";
	
	/**
	 * Stays empty in the code shown; it is Base64-encoded before each server request.
	 */
	private String keyword="";
	/**
	 * Page of the server list to ask for: 1 makes the servers callback replace the rows, anything
	 * higher makes it append them.
	 */
	private Integer pageIndex=1;
	/**
	 * 上下文
	 */
	private Context context; 
	/**
	 * Only one of these two is set, by the constructor used; selectServiceByPositon reports to the
	 * normal fragment when it is non-null and otherwise to the best fragment.
	 */
	private TakeOrderBestFragment takeOrderBestFragment;
	private TakeOrderNormalFragment takeOrderNormalFragment;
	/**
	 * 临时存储的昵称,包含游戏名
	 */
	private Map<String, GameBean> gameNicknameMap=null;
	/**
	 * Inflated without a parent and then attached as this layout's only child at the end of init.
	 */
	private View mView;
	
	/**
	 * 昵称标记
	 */
	private boolean isNickname=false;
	


	/**
	 * Order matters: widgets must exist before the adapters are built on mRightXlv, and the game
	 * list request is sent before the view is added.
	 */
	private void init(){
		findWidgets();
		initComponent();
		initListener();
		asyncRetrive() ;
		addView(mView);
	}
	protected void findWidgets() {
		mView=LayoutInflater.from(context).inflate(R.layout.panel_take_order_filte_gamer, null);
		
		mGameTxt=(TextView)mView. findViewById(R.id.tv_take_order_filter_game);
		mAreaTxt=(TextView)mView. findViewById(R.id.tv_take_order_filter_area);
		mServerTxt=(TextView)mView. findViewById(R.id.tv_take_order_filter_server);
		mRightXlv=(XListView)mView. findViewById(R.id.xlv_take_order_filter_list);
	}
	protected void initComponent() {
		gameNicknameMap=new HashMap<String, GameListBean.GameBean>();
		// Both pull gestures stay off until a server list arrives, since only servers are paged.
		mRightXlv.setPullLoadEnable(false);
		mRightXlv.setPullRefreshEnable(false);
		initAdapter();
	}
	protected void initListener() {
		mGameTxt.setOnClickListener(this);
		mAreaTxt.setOnClickListener(this);
		mServerTxt.setOnClickListener(this);
		
		mRightXlv.setXListViewListener(this);
		mRightXlv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// XListView wraps the adapter in a HeaderViewListAdapter, and its header takes
				// position 0, so position 1 becomes item 0 of the shown adapter.
				if(((HeaderViewListAdapter)mRightXlv.getAdapter()).getWrappedAdapter()==gameQuickAdapter){//游戏
					selectGameByPositon(position-1);
				}else  if(((HeaderViewListAdapter)mRightXlv.getAdapter()).getWrappedAdapter()==areaQuickAdapter){//游戏区
					selectAreaByPositon(position-1);
				}else  if(((HeaderViewListAdapter)mRightXlv.getAdapter()).getWrappedAdapter()==serverQuickAdapter){//游戏服
					selectServiceByPositon(position-1);
				}
			}
			
		});
	}

	
	/**
	 * 昵称选服务
	 */
	public boolean chooseGameFromList(String gameNickname) {
		// Returns false if the adapters are not built, the nickname is unknown, or the matching
		// game is not in the loaded list. The map is filled only when a game list arrives, so
		// calls made before then fail.
		if(gameQuickAdapter==null){
			return false;
		}
		GameBean game=gameNicknameMap.get(gameNickname);
		if(game==null){
			return false;
		}else{
			for (int i=0;i<gameQuickAdapter.getDatas().size();i++) {
				if(gameQuickAdapter.getDatas().get(i).getGameId().equals(game.getGameId())){
					// Set before selecting so the area and server callbacks pick their first
					// entries automatically.
					isNickname=true;
					selectGameByPositon(i);
					return true;
				}
			}
		}
		return false;
		
	}
	
	/**
	 * 选择游戏
	 * 点击item触发游戏的选择
	 * @param position
	 */
	private void selectGameByPositon(int position){
		// Stores the chosen game, marks the area field as the next step, and asks for that game's
		// areas; the answer comes back in refreshGetAreasListByGameId.
		GameBean game = gameQuickAdapter.getItem(position);
		gameId=game.getGameId();
		gameName=game.getGameName();
		mGameTxt.setText(gameName);
		mGameTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
		mGameTxt.setBackgroundResource(R.drawable.icon_take_order_filter_choose_del);
		
		mAreaTxt.setBackgroundColor(getResources().getColor(R.color.white));
		
		HttpServiceProxy.createHttpService().getAreasListByGameId(this, "3yx045", gameId,  DeviceInfo.getDeviceId());
	}
	
	/**
	 * 选择游戏区
	 * 点击item触发游戏区的选择
	 * @param position
	 */
	private void selectAreaByPositon(int position){
		AreaBean area  = areaQuickAdapter.getItem(position);
		areaId=area.getAreaId();
		areaName=area.getAreaName();
		mAreaTxt.setText(areaName);
		mAreaTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
		mAreaTxt.setBackgroundResource(R.drawable.icon_take_order_filter_choose_del);
		
		
		mServerTxt.setBackgroundColor(getResources().getColor(R.color.white));
		areaId = area.getAreaId();
		// Reset so the servers callback replaces the list instead of appending to the rows of an
		// earlier area.
		pageIndex=1;
		HttpServiceProxy.createHttpService().getServersListByAreaId(this, "3yx045", gameId, areaId, EncryptUtils.base64Encode(keyword),DeviceInfo.getDeviceId(),pageIndex);
		
	}
	
	
	/**
	 * 选择服务器
	 * @param position
	 */
	private void selectServiceByPositon(int position){
		// Cleared here so the automatic chain ends at this server and later page loads do not
		// select again.
		isNickname=false;
		GameServerListBean.ServerBean serve = serverQuickAdapter.getItem(position);
		serverId=serve.getServerId();
		serverName=serve.getServerName();
		mServerTxt.setText(serverName);
		mServerTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
		mServerTxt.setBackgroundResource(R.drawable.icon_take_order_filter_choose_del);
		
		if(takeOrderNormalFragment != null){
			// For game A, area B and server C the label becomes "A/B/C".
			takeOrderNormalFragment.saveFromGameFilter(gameId, areaId, serverId, String.format("%s/%s/%s", gameName,areaName,serverName));
		}else{
			takeOrderBestFragment.saveFromGameFilter(gameId, areaId, serverId, String.format("%s/%s/%s", gameName,areaName,serverName));
		}
	}

	/**
	 * Shows the message as a toast and lets ValidateUtils update the list's load-more state from
	 * the status.
	 */
	protected void showErrorMessage(Integer status, String message) {
		ToastUtils.showToast(message);
		ValidateUtils.checkListLoadMoreEnd(mRightXlv, status);
	}
	
	/**
	 * 获得游戏列表
	 */
	protected void asyncRetrive() {
		// Starts the first game list request; refreshGetGameList receives the result.
		HttpServiceProxy.createHttpService().getGamesList(this, "3yx045");
	}

	private void initAdapter() {
			// All three adapters share the same list view and row layout and differ only in which
			// name each row shows.
			gameQuickAdapter=new BaseQuickAdapter<GameBean>(context,mRightXlv,R.layout.item_take_order_filter) {
				@Override
				public void convert(int position, BaseViewHolder holder,GameBean item) {
					holder.setText(R.id.tv_take_order_filter_content, item.getGameName());
				}
			};
			areaQuickAdapter=new BaseQuickAdapter<AreaBean>(context,mRightXlv,R.layout.item_take_order_filter) {
				@Override
				public void convert(int position, BaseViewHolder holder,	AreaBean item) {
					holder.setText(R.id.tv_take_order_filter_content, item.getAreaName());
				}

			};
			serverQuickAdapter=new BaseQuickAdapter<ServerBean>(context,mRightXlv,R.layout.item_take_order_filter) {
				@Override
				public void convert(int position, BaseViewHolder holder,
						ServerBean item) {
					holder.setText(R.id.tv_take_order_filter_content, item.getServerName());
				}
			};
	}
	

	/**
	 * 获得游戏列表之回调
	 */
	protected void refreshGetGameList(GameListBean gameListBean) {
		// Games are not paged, so load-more is turned off when this list is shown.
		mRightXlv.setPullLoadEnable(false);
		gameQuickAdapter.pullRefresh(gameListBean.getGames());
		mRightXlv.setAdapter(gameQuickAdapter);
		// Called on every game list load; puts with the same keys replace earlier entries, and
		// keys no longer in the list are kept.
		addNicknameByGames(gameListBean.getGames());
	}
	/**
	 * 给特定游戏添加昵称
	 * @param games
	 */
	private void addNicknameByGames(List<GameBean> games) {
		// Each listed game is stored under its own name and one or more alias names. Games not in
		// the switch get no entry, so chooseGameFromList cannot find them. A null game name would
		// throw in the string switch.
		for (GameBean game : games) {
			switch (game.getGameName()) {
			case "天刀手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("天涯明月刀", game);
				break;
			case "王者农药":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("王者荣耀", game);
				break;
			case "吃鸡手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("和平精英", game);
				break;
			case "飞车手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("QQ飞车", game);
				gameNicknameMap.put("qq飞车", game);
				break;
			case "跑跑手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("跑跑卡丁车", game);
				break;
			case "荒野手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("荒野乱斗", game);
				break;
			case "外服撸啊撸手游":
				gameNicknameMap.put(game.getGameName(), game);
				gameNicknameMap.put("英雄联盟手游", game);
				gameNicknameMap.put("撸啊撸手游", game);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获得游戏区列表之回调
	 */
	protected void refreshGetAreasListByGameId(GameAreaListBean gameAreaListBean) {
		mRightXlv.setPullLoadEnable(false);
		areaQuickAdapter.pullRefresh(gameAreaListBean.getAreas());
		mRightXlv.setAdapter(areaQuickAdapter);
		// In the nickname chain the first area is taken at once, which in turn requests that
		// area's servers.
		if(isNickname){
			selectAreaByPositon(0);
		}
	}
	/**
	 * 获得游戏服列表之回调
	 */
	protected void refreshGetServersListByAreaId(GameServerListBean gameServerListBean) {
		// Only the server list turns on load-more, which leads to onLoadMore.
		mRightXlv.setPullLoadEnable(true);
		// Page 1 replaces the rows and sets the adapter. Later pages append through pullLoad and
		// leave the adapter as it is.
		if(pageIndex==1){
			serverQuickAdapter.pullRefresh(gameServerListBean.getServers());
			mRightXlv.setAdapter(serverQuickAdapter);
		}else{
			serverQuickAdapter.pullLoad(gameServerListBean.getServers());
		}
		if(isNickname){
			selectServiceByPositon(0);
		}
	}
	
	/**
	 * 清空游戏数据
	 * 游戏id、游戏区id、游戏服id、关键字、游戏服索引
	 */
	private void restoreGameData(){
		// Names are left as they are; onClick puts back the placeholder texts, and the next
		// selection overwrites the names.
		gameId ="" ;
		areaId ="" ;
		serverId ="" ;
		keyword ="" ;
		pageIndex=1;
	}
	
	/**
	 * 清空游戏区数据
	 * 游戏区id、游戏服id、关键字、游戏服索引
	 */
	private void restoreAreaData(){
		areaId ="" ;
		serverId ="" ;
		keyword ="" ;
		pageIndex=1;
	}
	
	/**
	 * 清空服务器数据
	 * 游戏服id、关键字、游戏服索引
	 */
	private void restoreServerData(){
		serverId ="" ;
		keyword ="" ;
		pageIndex=1;
	}

	@Override
	public void onClick(View v) {
		try {
			// An exception thrown in any branch, such as a failed checkStringNotEmpty, is shown as
			// a toast and stops that branch before its request.
			switch (v.getId()) {
			case R.id.tv_take_order_filter_game:
					// Clicking the game field clears every level below it, greys out the area and
					// server fields, and reloads the game list.
					restoreGameData();
					mGameTxt.setBackgroundColor(getResources().getColor(R.color.white));
					mGameTxt.setText("游戏");
					
					mAreaTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
					mAreaTxt.setText("游戏区");
					
					mServerTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
					mServerTxt.setText("游戏服");
					
					HttpServiceProxy.createHttpService().getGamesList(this, "3yx045");
					break;
			case R.id.tv_take_order_filter_area:
					// The ids are cleared before the check, so a click made with no game chosen
					// still empties the area and server ids.
					restoreAreaData();
					ValidateUtils.checkStringNotEmpty(gameId, "请先选择游戏");
					mAreaTxt.setBackgroundColor(getResources().getColor(R.color.white));
					mServerTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
					
					mAreaTxt.setText("游戏区");
					HttpServiceProxy.createHttpService().getAreasListByGameId(this, "3yx045", gameId,  DeviceInfo.getDeviceId());
					break;
			// The area's servers are asked for again from page 1, as the index was reset.
			case R.id.tv_take_order_filter_server:
					// As in the area branch, the server id is cleared before areaId is checked.
					restoreServerData();	
					ValidateUtils.checkStringNotEmpty(areaId, "请先选择游戏区");
					mServerTxt.setBackgroundColor(getResources().getColor(R.color.white));
					HttpServiceProxy.createHttpService().getServersListByAreaId(this, "3yx045", gameId, areaId, EncryptUtils.base64Encode(keyword),DeviceInfo.getDeviceId(),pageIndex);
					break;
			
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}
	}

	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advanced before the request so the callback appends. Picking an area sets it back to 1,
		// so a new area or game starts again at page 1.
		pageIndex++;
	 	// Uses the stored game, area and keyword, so each next page belongs to the same area as
	 	// the earlier ones.
	 	HttpServiceProxy.createHttpService().getServersListByAreaId(this, "3yx045", gameId, areaId, EncryptUtils.base64Encode(keyword),DeviceInfo.getDeviceId(),pageIndex);
	}


	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		
	}
}
