/*
 * Builds an advanced order filter panel with three single-choice groups of check boxes (price,
 * starting grade, target grade) plus reset and confirm buttons, and reports the choice to
 * whichever of two fragments created it. A fragment constructor stores the owner and runs init,
 * which inflates the layout, collects the boxes into group arrays and routes every click to
 * onClick. Clicking a box keeps its group single-choice. Confirm finds the checked box in each
 * group, converts the three boxes into price bounds and grade codes held in four string fields,
 * then calls saveFromHighFilter on the owner with those values and a label.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderBestFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderNormalFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 接单界面高级筛选视图 切忌只能向TakeOrderBestFragment或TakeOrderNormalFragment展示
 */
public class TakeOrderHighFilterView extends LinearLayout
        implements View.OnClickListener {
    private Context context;
    private TakeOrderNormalFragment takeOrderNormalFragment;
    private TakeOrderBestFragment takeOrderBestFragment;
    private View mView;
    private LinearLayout mCustomMoneyLayout;
    private EditText mEtMoneyMin;
    private EditText mEtMoneyMax;
    private CheckBox mCbMoneyUnlimited;
    private CheckBox mCbMoney50;
    private CheckBox mCbMoney100;
    private CheckBox mCbMoney300;
    private CheckBox mCbMoney500;
    private CheckBox mCbMoney501;
    private CheckBox mCbMoneyCutom;
    private CheckBox mCbGradeUnlimited;
    private CheckBox mCbGradeBronze;
    private CheckBox mCbGradeSiver;
    private CheckBox mCbGradeGold;
    private CheckBox mCbGradePlatinum;
    private CheckBox mCbGradeDimond;
    private CheckBox mCbGradeMaster;
    private CheckBox mCbGradeChallenger;
    private CheckBox mCbGradeUnlimitedTarget;
    private CheckBox mCbGradeBronzeTarget;
    private CheckBox mCbGradeSiverTarget;
    private CheckBox mCbGradeGoldTarget;
    private CheckBox mCbGradePlatinumTarget;
    private CheckBox mCbGradeDimondTarget;
    private CheckBox mCbGradeMasterTarget;
    private CheckBox mCbGradeChallengerTarget;
    private FancyButton mResetFancyBtn;
    private FancyButton mConfirmFancyBtn;
    /**
     * Each array is one single-choice group; findCheckBox returns the first checked member, so the
     * order set in initComponent decides which box wins if more than one is checked.
     */
    private CheckBox[] mCbMoneyArrays;            //选金额的几个按钮
    private CheckBox[] mCbGradeArrays;            //选范围的几个按钮
    private CheckBox[] mCbGradeTargetArrays;     //选目标的几个按钮

    /**
     * Results of the last confirm: grade codes as produced by getDlScoreType, with "0" for "不限",
     * and price bounds as strings, empty for "不限"; confirm passes all four to the owning fragment.
     */
    private String dlDoubleStartScore = "";
    private String dlDoubleEndScore = "";
    private String minPrice = "";
    private String maxPrice = "";

    public TakeOrderHighFilterView(Context context) {
        super(context);
    }

    public TakeOrderHighFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeOrderHighFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one fragment field is set per instance; confirm calls the normal fragment when it is
     * non-null and the best fragment otherwise. The context must be stored before init because
     * findWidgets inflates the layout with it.
     */
    public TakeOrderHighFilterView(Context context, TakeOrderBestFragment takeOrderBestFragment) {
        super(context);
        this.context = context;
        this.takeOrderBestFragment = takeOrderBestFragment;
        init();
    }

    public TakeOrderHighFilterView(Context context, TakeOrderNormalFragment takeOrderNormalFragment) {
        super(context);
        this.context = context;
        this.takeOrderNormalFragment = takeOrderNormalFragment;
        init();
    }

    /**
     * Order matters: findWidgets must fill the fields before initComponent copies them into the
     * group arrays and before initListener attaches listeners; the inflated tree is added to this
     * layout last.
     */
    private void init() {
        findWidgets();
        initComponent();
        initListener();

        this.addView(mView);
    }

    protected void findWidgets() {
        // Inflated with attachToRoot false so this LinearLayout supplies the layout params, while
        // the actual attach happens in the addView call in init.
        mView = LayoutInflater.from(context).inflate(R.layout.panel_take_order_filte_high, this, false);

        mCbMoneyUnlimited = mView.findViewById(R.id.cb_take_order_filter_high_money_unlimited);
        mCbMoney50 = mView.findViewById(R.id.cb_take_order_filter_high_money_50);
        mCbMoney100 = mView.findViewById(R.id.cb_take_order_filter_high_money_100);
        mCbMoney300 = mView.findViewById(R.id.cb_take_order_filter_high_money_300);
        mCbMoney500 = mView.findViewById(R.id.cb_take_order_filter_high_money_500);
        mCbMoney501 = mView.findViewById(R.id.cb_take_order_filter_high_money_501);
        mCbMoneyCutom = mView.findViewById(R.id.cb_take_order_filter_high_money_custom);

        mCustomMoneyLayout = mView.findViewById(R.id.ll_take_order_filter_high_money_custom_layout);
        mEtMoneyMin = mView.findViewById(R.id.et_take_order_filter_high_money_custom_min);
        mEtMoneyMax = mView.findViewById(R.id.et_take_order_filter_high_money_custom_max);


        mCbGradeUnlimited = mView.findViewById(R.id.cb_take_order_filter_high_grade_unlimited);
        mCbGradeBronze = mView.findViewById(R.id.cb_take_order_filter_high_grade_bronze);
        mCbGradeSiver = mView.findViewById(R.id.cb_take_order_filter_high_grade_siver);
        mCbGradeGold = mView.findViewById(R.id.cb_take_order_filter_high_grade_gold);
        mCbGradePlatinum = mView.findViewById(R.id.cb_take_order_filter_high_grade_platinum);
        mCbGradeDimond = mView.findViewById(R.id.cb_take_order_filter_high_grade_dimond);
        mCbGradeMaster = mView.findViewById(R.id.cb_take_order_filter_high_grade_master);
        mCbGradeChallenger = mView.findViewById(R.id.cb_take_order_filter_high_grade_challenger);

        mCbGradeUnlimitedTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_unlimited_target);
        mCbGradeBronzeTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_bronze_target);
        mCbGradeSiverTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_siver_target);
        mCbGradeGoldTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_gold_target);
        mCbGradePlatinumTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_platinum_target);
        mCbGradeDimondTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_dimond_target);
        mCbGradeMasterTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_master_target);
        mCbGradeChallengerTarget = mView.findViewById(R.id.cb_take_order_filter_high_grade_challenger_target);

        mResetFancyBtn = mView.findViewById(R.id.fancybtn_take_order_filter_high_reset);
        mConfirmFancyBtn = mView.findViewById(R.id.fancybtn_take_order_filter_high_confirm);
    }
    
    private void initComponent() {
        mCbMoneyArrays = new CheckBox[] {mCbMoneyUnlimited, mCbMoney50, mCbMoney100, mCbMoney300, mCbMoney500, mCbMoney501, mCbMoneyCutom};
        mCbGradeArrays = new CheckBox[]  {mCbGradeUnlimited, mCbGradeBronze, mCbGradeSiver, mCbGradeGold, mCbGradePlatinum, mCbGradeDimond, mCbGradeMaster, mCbGradeChallenger};
        mCbGradeTargetArrays = new CheckBox[] {mCbGradeUnlimitedTarget, mCbGradeBronzeTarget, mCbGradeSiverTarget, mCbGradeGoldTarget, mCbGradePlatinumTarget, mCbGradeDimondTarget, mCbGradeMasterTarget, mCbGradeChallengerTarget};
    }

    protected void initListener() {
        // Every box and both buttons share this view as their listener, so onClick tells them
        // apart by view id.
        mCbMoneyUnlimited.setOnClickListener(this);
        mCbMoney50.setOnClickListener(this);
        mCbMoney100.setOnClickListener(this);
        mCbMoney300.setOnClickListener(this);
        mCbMoney500.setOnClickListener(this);
        mCbMoney501.setOnClickListener(this);
        mCbMoneyCutom.setOnClickListener(this);
        mCbGradeUnlimited.setOnClickListener(this);
        mCbGradeBronze.setOnClickListener(this);
        mCbGradeSiver.setOnClickListener(this);
        mCbGradeGold.setOnClickListener(this);
        mCbGradePlatinum.setOnClickListener(this);
        mCbGradeDimond.setOnClickListener(this);
        mCbGradeMaster.setOnClickListener(this);
        mCbGradeChallenger.setOnClickListener(this);
        mCbGradeUnlimitedTarget.setOnClickListener(this);
        mCbGradeBronzeTarget.setOnClickListener(this);
        mCbGradeSiverTarget.setOnClickListener(this);
        mCbGradeGoldTarget.setOnClickListener(this);
        mCbGradePlatinumTarget.setOnClickListener(this);
        mCbGradeDimondTarget.setOnClickListener(this);
        mCbGradeMasterTarget.setOnClickListener(this);
        mCbGradeChallengerTarget.setOnClickListener(this);
        mResetFancyBtn.setOnClickListener(this);
        mConfirmFancyBtn.setOnClickListener(this);
    }

    /**
     * 选中价格某个按钮后，其他按钮取消选中
     */
    private void restoreOtherMoneyCb(View traget) {
        // A CheckBox has already toggled itself before its click listener runs, so clicking the
        // box that was checked would leave the group empty; checking the target again here keeps
        // exactly one box checked.
        for(CheckBox checkbox : mCbMoneyArrays) {
            if (checkbox != traget) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        }
        //是否显示自定义金额布局
        if (traget == mCbMoneyCutom) {
            mCustomMoneyLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the custom price row's space, so the panel's height
            // does not change when the custom box is selected or left.
            mCustomMoneyLayout.setVisibility(INVISIBLE);
        }
    }
    

    /**
     * 选中起始范围某个按钮后，其他按钮取消选中
     */
    private void restoreOtherGradeCb(View traget) {
        // Same one-checked rule as the price group, applied to the starting grade boxes.
        for(CheckBox checkbox : mCbGradeArrays) {
            if (checkbox != traget) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        }
    }

    /**
     * 选中目标范围某个按钮后，其他按钮取消选中
     */
    private void restoreOtherGradeTargetCb(View traget) {
        // Same one-checked rule, applied to the target grade boxes.
        for(CheckBox checkbox : mCbGradeTargetArrays) {
            if (checkbox != traget) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        }
    }

    /**
     * 确定按钮
     */
    private void confirm() {
        //保存价格区间、起始范围、目标范围
        CheckBox moneyCheckedCb = findCheckBox(mCbMoneyArrays);
        // findCheckBox throws when a group has nothing checked; the exception reaches onClick,
        // which shows its message as a toast, and the fragment is not called.
        CheckBox startCheckedCb = findCheckBox(mCbGradeArrays);
        CheckBox targetCheckedCb = findCheckBox(mCbGradeTargetArrays);
        // The analyze steps overwrite the result fields one after another; if one throws, earlier
        // fields are already updated but saveFromHighFilter is never reached.
        analyzeMoneyCB(moneyCheckedCb);
        analyzeGradeCB(startCheckedCb);
        analyzeGradeTargetCB(targetCheckedCb);
        // The label is "高级筛选" only when both the price box and the starting grade box show "不限";
        // the target grade is ignored here, and every other combination sends "已选择". This test
        // reads the box text, whereas analyzeMoneyCB reads the price box's tag.
        if (moneyCheckedCb.getText().toString().equals("不限") && startCheckedCb.getText().toString().equals("不限")) {
            if (takeOrderNormalFragment != null) {
                takeOrderNormalFragment.saveFromHighFilter(minPrice, maxPrice, dlDoubleStartScore, "高级筛选", dlDoubleEndScore);
            } else {
                takeOrderBestFragment.saveFromHighFilter(minPrice, maxPrice, dlDoubleStartScore, "高级筛选", dlDoubleEndScore);
            }
        } else {
            if (takeOrderNormalFragment != null) {
                takeOrderNormalFragment.saveFromHighFilter(minPrice, maxPrice, dlDoubleStartScore, "已选择", dlDoubleEndScore);
            } else {
                takeOrderBestFragment.saveFromHighFilter(minPrice, maxPrice, dlDoubleStartScore, "已选择", dlDoubleEndScore);
            }
        }
    }
    


    /**
     * 根据所选起始范围 转换成dlDoubleStartScore
     */
    private void analyzeGradeCB(CheckBox checkedCb) {
        // The mapping works on the box's displayed text, so renaming a grade label in the layout
        // changes the code that is sent.
        if (StringUtils.equals("不限", checkedCb.getText().toString())) {
            dlDoubleStartScore = "0";
        } else {
            dlDoubleStartScore = getDlScoreType(checkedCb.getText().toString());
        }
    }

    /**
     * 根据所选目标范围 转换成dlDoubleEndScore
     */
    private void analyzeGradeTargetCB(CheckBox checkedCb) {
        // Same conversion as analyzeGradeCB, stored as the end score.
        if (StringUtils.equals("不限", checkedCb.getText().toString())) {
            dlDoubleEndScore = "0";
        } else {
            dlDoubleEndScore = getDlScoreType(checkedCb.getText().toString());
        }
    }

    /**
     * "青铜" gives "10", and each following grade is one higher up to "王者" giving "16"; any other
     * text, "不限" included, falls through to "0".
     */
    private String getDlScoreType(String grade) {
        switch (grade) {
            case "青铜":
                return "10";
            case "白银":
                return "11";
            case "黄金":
                return "12";
            case "白金":
                return "13";
            case "钻石":
                return "14";
            case "星耀":
                return "15";
            case "王者":
                return "16";
            default:
                return "0";
        }
    }

    /**
     * 根据所选价格区间 转换成minPrice和maxPrice
     */
    private void analyzeMoneyCB(CheckBox checkedCb) {
        // The custom box is recognized by identity. Only the minimum input goes through
        // ValidateUtils, and both inputs are stored as typed.
        if (checkedCb == mCbMoneyCutom) {
            ValidateUtils.checkEditTextNotEmpty(mEtMoneyMin, "请输入最小金额");
            minPrice = mEtMoneyMin.getText().toString();
            maxPrice = mEtMoneyMax.getText().toString();
        } else {
            //解析不同按钮上的tag
            String  checkedCbTag = checkedCb.getTag().toString();

            // Preset boxes carry their range in the view tag rather than the text: a tag such as
            // "100~300" splits on "~" into minPrice "100" and maxPrice "300" after trimming, while
            // the tag "不限" sets both to empty strings.
            if (checkedCbTag.equals("不限")) {
                minPrice = "";  //传空
                maxPrice = "";
            } else {
                String array[] = checkedCbTag.split("~");
                minPrice = array[0].trim();
                maxPrice = array[1].trim();
            }
        }
    }

    /**
     * 查找选中checkbox
     */
    private CheckBox findCheckBox(CheckBox[] array) {
        // Returns the first checked box in array order.
        for (CheckBox checkBox : array) {
            if (checkBox.isChecked()) {
                return checkBox;
            }
        }
        throw new IllegalStateException();
    }
    
    private void resetAllCb() {
        for (CheckBox cb : mCbMoneyArrays) {
            cb.setChecked(false);
        }
        for (CheckBox cb : mCbGradeArrays) {
            cb.setChecked(false);
        }
        for (CheckBox cb : mCbGradeTargetArrays) {
            cb.setChecked(false);
        }
        // After every group is cleared, each group's "不限" box is checked so that the next confirm
        // finds one checked box per group. The result fields are left unchanged and the fragment
        // is not called.
        mCbMoneyUnlimited.setChecked(true);
        mCbGradeUnlimited.setChecked(true);
        mCbGradeUnlimitedTarget.setChecked(true);

        mCustomMoneyLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any exception raised while handling a click, such as a group with no checked box during
        // confirm, is shown as a toast instead of being thrown further.
        try {
            switch (v.getId()) {
                case R.id.cb_take_order_filter_high_money_unlimited:
                case R.id.cb_take_order_filter_high_money_50:
                case R.id.cb_take_order_filter_high_money_100:
                case R.id.cb_take_order_filter_high_money_300:
                case R.id.cb_take_order_filter_high_money_500:
                case R.id.cb_take_order_filter_high_money_501:
                case R.id.cb_take_order_filter_high_money_custom:
                    restoreOtherMoneyCb(v);
                    break;
                case R.id.cb_take_order_filter_high_grade_unlimited:
                case R.id.cb_take_order_filter_high_grade_bronze:
                case R.id.cb_take_order_filter_high_grade_siver:
                case R.id.cb_take_order_filter_high_grade_gold:
                case R.id.cb_take_order_filter_high_grade_platinum:
                case R.id.cb_take_order_filter_high_grade_dimond:
                case R.id.cb_take_order_filter_high_grade_master:
                case R.id.cb_take_order_filter_high_grade_challenger:
                    restoreOtherGradeCb(v);
                    break;
                case R.id.cb_take_order_filter_high_grade_unlimited_target:
                case R.id.cb_take_order_filter_high_grade_bronze_target:
                case R.id.cb_take_order_filter_high_grade_siver_target:
                case R.id.cb_take_order_filter_high_grade_gold_target:
                case R.id.cb_take_order_filter_high_grade_platinum_target:
                case R.id.cb_take_order_filter_high_grade_dimond_target:
                case R.id.cb_take_order_filter_high_grade_master_target:
                case R.id.cb_take_order_filter_high_grade_challenger_target:
                    restoreOtherGradeTargetCb(v);
                    break;
                case R.id.fancybtn_take_order_filter_high_reset:
                    resetAllCb();
                    break;
                case R.id.fancybtn_take_order_filter_high_confirm:
                    confirm();
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }
}
