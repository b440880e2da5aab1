/*
 * Shows a static about screen from about_layout and gives the title bar's left button an
 * AboutClickListener built with this activity. Page start and end go to Analytics around resume
 * and pause.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;

import com.analytics.agent.Analytics;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;

public class AboutActivity extends BaseActivity {
    
    private void initData() {
    }
    
    private void initViews() {
        initTitleBar();
    }
    
    private void initTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setLeftBtListener(new AboutClickListener(this));
    }
    
    private void initListeners() {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initData();
        initViews();
        initListeners();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Page end is logged here and page start in onResume under the same "AboutScreen" name, so
        // each visible stretch forms one pair.
        Analytics.onPageEnd("AboutScreen");
        
        Analytics.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("AboutScreen");
        
        Analytics.onResume(this);
    }
    
}
