package gnnt.MEBS.QuotationF.zhyh.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.HomeFragment;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.NewsFragment;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.TradeFragment;

/**
 * Test main screen: three pages in R.id.container, one shown at a time, switched by the tabs.
 */
public class TestMainActivity extends FragmentActivity {
    /**
     * Every page showPage hides or shows; a new page needs its tag here and a case in createPage.
     */
    private static final String[] PAGE_TAGS = {HomeFragment.TAG, NewsFragment.TAG, TradeFragment.TAG};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_test_main);
        RadioGroup rgTab = (RadioGroup) findViewById(R.id.rg_test_main_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_test_main_news) {
                    showPage(NewsFragment.TAG);
                } else if (checkedId == R.id.rb_test_main_trade) {
                    showPage(TradeFragment.TAG);
                } else {
                    showPage(HomeFragment.TAG);
                }
            }
        });
        // The layout checks the first tab; its page is shown here, as RadioGroup.check would
        // report the change twice.
        showPage(HomeFragment.TAG);
    }

    /**
     * Shows the page kept under the tag, adding it the first time, and hides the other pages.
     */
    private void showPage(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String pageTag : PAGE_TAGS) {
            // Also finds pages restored with the activity, so those are shown or hidden, not added
            // a second time.
            Fragment page = fragmentManager.findFragmentByTag(pageTag);
            if (!pageTag.equals(tag)) {
                if (page != null) {
                    transaction.hide(page);
                }
            } else if (page == null) {
                // Added in the same transaction that hides the other pages, so two pages are never
                // visible together.
                transaction.add(R.id.container, createPage(tag), tag);
            } else {
                transaction.show(page);
            }
        }
        transaction.commit();
    }

    private Fragment createPage(String tag) {
        if (NewsFragment.TAG.equals(tag)) {
            return new NewsFragment();
        } else if (TradeFragment.TAG.equals(tag)) {
            return new TradeFragment();
        }
        // Any other tag gives the home page.
        return new HomeFragment();
    }
}
