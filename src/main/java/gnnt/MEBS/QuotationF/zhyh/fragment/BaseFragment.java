package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 行情页面的基类: mContext and mFragmentManager are set when the fragment is attached, before
 * onCreateView.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * The activity's support FragmentManager.
     */
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is the activity itself, valid while the fragment is attached.
        mContext = activity;
        mFragmentManager = getFragmentManager();
    }
}
