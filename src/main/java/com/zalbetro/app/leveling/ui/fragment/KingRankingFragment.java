/*
 * Collects a request to raise a game rank. The user picks a region and server, a current rank and
 * star, and a target rank and star, and enters an inscription level; the fragment then shows an
 * automatic price and opens a web page to publish the order. initComponent parses picker data from
 * a cached JSON file into the name lists and maps that the selector dialogs show, and each
 * confirmed pick is mapped back to numeric ids held in shared fields. Once all ids are set,
 * getSuggest asks for a price, and refreshAutoOfferPrice fills the result fields that the next
 * button checks and copies into the URL.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.FileHelper;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.FdPickerBean;
import com.zalbetro.app.leveling.service.entity.FuBean;
import com.zalbetro.app.leveling.service.entity.LevelBean;
import com.zalbetro.app.leveling.service.entity.QuFuBean;
import com.zalbetro.app.leveling.service.entity.StartBean;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KingRankingFragment extends BaseFragment {

	private EditText qufuEdit;
	private EditText mingwenEdit;
	private EditText currentEdit;
	private EditText targetEdit;
	private ImageView helpImageView;
	private LinearLayout hintLayout;
	private LinearLayout resultLayout;
	private TextView costTextView;
	private TextView timeTextView;
	private TextView workpieceTextView;
	private TextView sefetyTextView;
	private ViewSwitcher viewSwitcher;
	private Dialog helpDialog;
	private SelectorDialog selectorDialog;
	private FancyButton loginBtn;
	private FancyButton nextBtn;

	/**
	 * quId and fuId are the chosen region and server ids; -1 means nothing is picked yet, and the
	 * next button refuses while either is negative.
	 */
	private int quId = -1;
	private int fuId = -1;
	/**
	 * Display names built from fdPickerBean: the region names, and for each region name the list
	 * of its server names.
	 */
	private List<String> quList = new ArrayList<>();
	private HashMap<String, List<String>> fuMap = new HashMap<>();
	/**
	 * Rank names, and for each rank name its star labels; targetMap leaves out stars whose sid is
	 * 0, so a target pick never carries star id 0.
	 */
	private List<String> duanWeiList = new ArrayList<>();
	private HashMap<String, List<String>> currentMap = new HashMap<>();
	private HashMap<String, List<String>> targetMap = new HashMap<>();
	private FdPickerBean fdPickerBean;

	/**
	 * Ids of the chosen ranks and stars, -1 until picked or after a rejected pick; qufuId holds
	 * the same region id as quId and gates the price request.
	 */
	private int currentDuanWeiId = -1;
	private int currentStarId = -1;
	private int targetDuanWeiId = -1;
	private int targetStarId = -1;
	private int qufuId = -1;

	/**
	 * Sets an empty argument bundle, since the fragment reads no arguments.
	 */
	public static KingRankingFragment newInstance() {
		KingRankingFragment fragment = new KingRankingFragment();
		Bundle args = new Bundle(1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("GameLeveling", "KingRankingFragment onCreateView");
		return super.createView(inflater.inflate(R.layout.fragment_king_ranking,
				container, false));
	}

	@Override
	protected void findWidgets() {
		Log.d("GameLeveling", "KingRankingFragment findWidgets");
		qufuEdit = findView(R.id.edit_qufu);
		mingwenEdit = findView(R.id.edit_mingwen);
		currentEdit = findView(R.id.edit_current_duanwei);
		targetEdit = findView(R.id.edit_target_duanwei);

		hintLayout = findView(R.id.ly_fadan_hint);
		resultLayout = findView(R.id.ly_fadan_result);
		costTextView = findView(R.id.tv_fadan_cost);
		timeTextView = findView(R.id.tv_fadan_time);
		workpieceTextView = findView(R.id.tv_fadan_workpiece);
		sefetyTextView = findView(R.id.tv_fadan_safety);
		viewSwitcher = findView(R.id.vs_king_ranking);
		Log.d("GameLeveling",
				String.format("KingRankingFragment = %s,    viewSwitcher = %s",
						this, viewSwitcher));
		nextBtn = findView(R.id.btn_next);
		loginBtn = findView(R.id.fancybtn_king_ranking_login);
		helpImageView = findView(R.id.im_fd_help);

		// Starts with the hint visible and the price result hidden until price values arrive.
		hintLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);

	}

	@Override
	protected void initListener() {
		super.initListener();

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startActivity(getActivity(),
						LoginActivity.class);
			}
		});

		// Builds a new dialog on each click; tapping the image inside it dismisses it, as does a
		// touch outside or the back key.
		helpImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpDialog = new Dialog(getActivity(), R.style.dialog);
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.pupup_mw_detail, null);
				view.findViewById(R.id.img_help).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (helpDialog != null && helpDialog.isShowing())
									helpDialog.dismiss();
							}
						});

				helpDialog.setContentView(view);
				helpDialog.setCanceledOnTouchOutside(true);
				helpDialog.setCancelable(true);
				helpDialog.show();
			}
		});

		mingwenEdit.addTextChangedListener(new TextWatcher() {

			// Text as it was before the current edit, kept so that an out-of-range value can be
			// rolled back.
			String beforeString;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Values outside 0 to 150 are replaced by the earlier text: typing 1 after 15
				// gives 151, which is reverted to 15. Empty text is allowed, and text that does
				// not parse as an int throws, is caught and printed, and stays in the field.
				try {
					if (!s.toString().equals("")) {
						int input = Integer.parseInt(s.toString());
						if (input < 0 || input > 150) {
							ToastUtils.showToast("铭文等级必须大于0并且小于等于150");
							mingwenEdit.setText(beforeString);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		qufuEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh two-level selector, with region names first and then the
				// server names joined by region.
				selectorDialog = new SelectorDialog(getActivity());
				selectorDialog.setOneListData(quList);
				selectorDialog.join(fuMap);
				selectorDialog.setSelectListener(new SelectorDialog.SelectListener() {
					@Override
					public void confirm(String quStr, String fuStr) {
						if (quStr != null && !quStr.equals("") && fuStr != null
								&& !fuStr.equals("")) {

							if (KingRankingFragment.this.fdPickerBean != null
									&& KingRankingFragment.this.fdPickerBean
											.getAreas() != null) {

								// Matches the picked names back to ids. The first region with that
								// name is taken and the loop stops; within it, the last server
								// with a matching name wins. If nothing matches, the ids keep
								// their earlier values, but the field text is still updated.
								for (QuFuBean quFuBean : KingRankingFragment.this.fdPickerBean
										.getAreas()) {
									if (quFuBean.getName().equals(quStr)) {
										qufuId = quFuBean.getId();
										quId = quFuBean.getId();

										for (FuBean fuBean : quFuBean
												.getChild()) {
											if (fuBean.getName().equals(fuStr)) {
												fuId = fuBean.getId();
											}
										}

										break;
									}
								}
							}

							qufuEdit.setText(quStr + " " + fuStr);
							getSuggest();
						}
					}
				});
				selectorDialog.show();
			}
		});

		currentEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectorDialog = new SelectorDialog(getActivity(), "请选择当前段位");
				selectorDialog.setOneListData(duanWeiList);
				selectorDialog.join(currentMap);
				selectorDialog.setSelectListener(new SelectorDialog.SelectListener() {
					@Override
					public void confirm(String duanweiStr, String xingStr) {
						if (duanweiStr != null && !duanweiStr.equals("")
								&& xingStr != null && !xingStr.equals("")) {
							if (KingRankingFragment.this.fdPickerBean != null
									&& KingRankingFragment.this.fdPickerBean
											.getLevels() != null) {
								for (LevelBean levelBean : KingRankingFragment.this.fdPickerBean
										.getLevels()) {
									// This loop has no break, so if several ranks share a name the
									// last one sets the ids; an unmatched name leaves the earlier
									// ids in place.
									if (levelBean.getLevel().equals(duanweiStr)) {
										currentDuanWeiId = levelBean.getLid();
										for (StartBean startBean : levelBean
												.getStarts()) {
											if (startBean.getStart().equals(
													xingStr)) {
												currentStarId = startBean
														.getSid();
											}
										}
									}
								}
							}

							// Checked only once a target exists. Ranks compare by id, then by
							// star: with a target of rank 3 star 2, picking rank 3 star 2 or
							// anything in rank 4 is rejected, the current ids go back to -1 and
							// the field is cleared.
							if (targetDuanWeiId > -1
									&& (currentDuanWeiId > targetDuanWeiId || (currentDuanWeiId == targetDuanWeiId && currentStarId >= targetStarId))) {
								currentStarId = -1;
								currentDuanWeiId = -1;
								ToastUtils.showToast("目标段位必须高于当前段位");
								currentEdit.setText("");
							} else {
								currentEdit.setText(duanweiStr + " " + xingStr);
								getSuggest();
							}

						}
					}
				});
				selectorDialog.show();
			}
		});

		targetEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectorDialog = new SelectorDialog(getActivity(), "请选择目标段位");
				selectorDialog.setOneListData(duanWeiList);
				selectorDialog.join(targetMap);
				selectorDialog.setSelectListener(new SelectorDialog.SelectListener() {
					@Override
					public void confirm(String duanweiStr, String xingStr) {
						if (duanweiStr != null && !duanweiStr.equals("")
								&& xingStr != null && !xingStr.equals("")) {
							if (KingRankingFragment.this.fdPickerBean != null
									&& KingRankingFragment.this.fdPickerBean
											.getLevels() != null) {
								for (LevelBean levelBean : KingRankingFragment.this.fdPickerBean
										.getLevels()) {
									if (levelBean.getLevel().equals(duanweiStr)) {
										targetDuanWeiId = levelBean.getLid();
										for (StartBean startBean : levelBean
												.getStarts()) {
											if (startBean.getStart().equals(
													xingStr)) {
												targetStarId = startBean
														.getSid();
											}
										}
									}
								}
							}

							// Unlike the current picker, this check runs even with no current
							// pick. currentDuanWeiId is then -1, below any matched target id, so
							// the pick is accepted. A rejected pick resets both target ids and
							// clears the field.
							if (currentDuanWeiId > targetDuanWeiId
									|| (currentDuanWeiId == targetDuanWeiId && currentStarId >= targetStarId)) {
								targetStarId = -1;
								targetDuanWeiId = -1;
								ToastUtils.showToast("目标段位必须高于当前段位");
								targetEdit.setText("");
							} else {
								targetEdit.setText(duanweiStr + " " + xingStr);
								getSuggest();
							}
						}
					}
				});
				selectorDialog.show();
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: all ids and picked texts present, then an inscription level
				// entered, then all four price fields filled. The first failure shows a toast and
				// stops.
				if (quId < 0 || fuId < 0 || currentStarId < 0
						|| targetStarId < 0 || currentDuanWeiId < 0
						|| targetDuanWeiId < 0
						|| qufuEdit.getText().toString().equals("")
						|| currentEdit.getText().toString().equals("")
						|| targetEdit.getText().toString().equals("")) {
					ToastUtils.showToast("请先选择区服以及合理的段位");
					return;
				}

				
				// 2，判断铭文等级
				String mingwenlv = mingwenEdit.getText().toString().trim();
				if (mingwenlv.equals("")) {
					ToastUtils.showToast("铭文等级不能为空");
					return;
				}

				
				// 3，判断是否拿到价格
				if (costTextView.getText().toString().equals("")
						|| sefetyTextView.getText().toString().equals("")
						|| workpieceTextView.getText().toString().equals("")
						|| timeTextView.getText().toString().equals("")) {
					ToastUtils.showToast("网络异常，请稍后再试");
					return;
				}
				
				// The URL carries the picks and the price as query parameters, and it opens in a
				// WebView page titled for publishing the order.
				String url = genertionParms();
				
				List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create()
						.addParam("URL", url).addParam("title", "发布订单").getParams();
				ActivityNavigator.startActivityWithExtras(getActivity(),
						WebViewActivity.class, params);
			}
		});
	}

	/**
	 * Does nothing until all five ids are set. Each picker calls it after an accepted pick, so the
	 * pick that completes the set triggers the request, which receives this fragment.
	 */
	private void getSuggest() {
		if (qufuId > -1 && currentDuanWeiId > -1 && currentStarId > -1
				&& targetDuanWeiId > -1 && targetStarId > -1) {
			HttpServiceProxy.createHttpService().autoOfferPrice(this,
					currentDuanWeiId, currentStarId, targetDuanWeiId,
					targetStarId, qufuId);
		}
	}

	@Override
	protected void initComponent() {
		super.initComponent();

		// Child 1 is shown when logged in and child 0 otherwise; refreshFromParent repeats this
		// choice later.
		if (UserPrefs.isLoggedIn()) {
			viewSwitcher.setDisplayedChild(1);
		} else {
			viewSwitcher.setDisplayedChild(0);
		}

		// The file is parsed as FdPickerBean. When the result lacks areas or levels, the name
		// lists stay empty and the pickers have nothing to offer.
		String json = FileHelper.readCacheFile(getActivity(),
				"cacheFile.f");
		if (json != null || !"".equals(json)) {
			fdPickerBean = new Gson().fromJson(json, FdPickerBean.class);
		}

		// 生成区服段位列表数据
		if (fdPickerBean != null && fdPickerBean.getAreas() != null
				&& fdPickerBean.getLevels() != null) {
			// The lists are cleared before refilling, while the maps are overwritten key by key.
			quList.clear();
			duanWeiList.clear();

			for (QuFuBean quFuBean : fdPickerBean.getAreas()) {
				quList.add(quFuBean.getName());
				List<String> fuList = new ArrayList<>();
				for (FuBean fuBean : quFuBean.getChild()) {
					fuList.add(fuBean.getName());
				}
				fuMap.put(quFuBean.getName(), fuList);
			}

			for (LevelBean levelBean : fdPickerBean.getLevels()) {
				duanWeiList.add(levelBean.getLevel());
				List<String> currentList = new ArrayList<>();
				List<String> targetList = new ArrayList<>();
				for (StartBean startBean : levelBean.getStarts()) {
					currentList.add(startBean.getStart());
					if (startBean.getSid() != 0) {
						targetList.add(startBean.getStart());
					}
				}
				currentMap.put(levelBean.getLevel(), currentList);
				targetMap.put(levelBean.getLevel(), targetList);
			}
		}

	}

	/**
	 * Builds the order page URL as name=value pairs: the session token, the displayed texts for
	 * area and ranks, the four price fields as shown, the region and server ids, the inscription
	 * text, the star ids, and finally channel and version code.
	 */
	private String genertionParms() {
		String dlbToken = UserPrefs.getSession();
		// 大区服务器
		String fdCgArea = "&fdCgArea=" + qufuEdit.getText().toString();
		// 当前段位
		String nowDan = "&nowDan=" + currentEdit.getText().toString();
		// 目标段位
		String targetDan = "&targetDan=" + targetEdit.getText().toString();
		// 费用
		String orderSumFee = "&orderSumFee=" + costTextView.getText().toString();
		// 时长
		String dlHour = "&dlHour=" + timeTextView.getText().toString();
		// 安心保障
		String safePromiseFee = "&safePromiseFee="
				+ sefetyTextView.getText().toString();
		// 记件保底
		String efficiencyPromiseFee = "&efficiencyPromiseFee="
				+ workpieceTextView.getText().toString();
		// 大区 id
		String fdCgAreaA = "&fdCgAreaA=" + quId;
		// 服务器 id
		String fdCgAreaS = "&fdCgAreaS=" + fuId;

		String mw = "&mw=" + mingwenEdit.getText().toString();
		// 当前星星
		String nowStar = "&nowStar=" + currentStarId;
		// 目标星星
		String targetStar = "&targetStar=" + targetStarId;

		String channel = "&channel=" + AppUtils.getChannelName(getActivity());
		String verCode = "&verCode=" + AppUtils.getVersionCode(getActivity());

		return "https://leveling-api.example:8319/view/dl/dl_fd.html?appId=YOUR_APP_ID&dlbToken="
				+ dlbToken
				+ "&pw_list=1"
				+ fdCgArea
				+ nowDan
				+ targetDan
				+ orderSumFee
				+ dlHour
				+ safePromiseFee
				+ efficiencyPromiseFee
				+ fdCgAreaA
				+ fdCgAreaS
				+ mw
				+ nowStar
				+ targetStar
				+ channel + verCode;
	}

	/**
	 * Reads the four price values from the map by key into the fields the next button requires,
	 * then swaps the hint for the result layout. A missing key leaves its field empty, so the next
	 * button keeps refusing.
	 */
	private void refreshAutoOfferPrice(Map<String, String> map) {
		sefetyTextView.setText(map.get("safePromiseFee"));
		workpieceTextView.setText(map.get("efficiencyPromiseFee"));
		timeTextView.setText(map.get("dlHour"));
		costTextView.setText(map.get("orderSumFee"));

		resultLayout.setVisibility(View.VISIBLE);
		hintLayout.setVisibility(View.GONE);
	}

	/**
	 * Re-applies the login-based view choice. Returns early before findWidgets has run, because
	 * viewSwitcher is still null then.
	 */
	public void refreshFromParent() {
		Log.d("GameLeveling",
				String.format(
						"KingRankingFragment refreshFromParent = %s",
						viewSwitcher));
		Log.d("GameLeveling",
				String.format("KingRankingFragment = %s", this));
		if (viewSwitcher == null) {
			return;
		}
		if (UserPrefs.isLoggedIn()) {
			viewSwitcher.setDisplayedChild(1);
		} else {
			viewSwitcher.setDisplayedChild(0);
		}
	}
}
