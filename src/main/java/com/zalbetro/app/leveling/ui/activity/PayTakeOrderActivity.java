package com.zalbetro.app.leveling.ui.activity;

import com.zalbetro.app.leveling.ui.base.BaseActivity;

public class PayTakeOrderActivity extends BaseActivity {
}
