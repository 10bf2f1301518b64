/*
 * Handles scrolling of the unfiltered home order list, installed by MainActivity when neither a
 * city nor a category filter is set. Each scroll event may trigger the one-time free-coin check at
 * row 1. It slides the floating button away on downward movement and back on upward movement. It
 * also tracks the scroll offset against a 60-unit threshold for logging, and appends the next page
 * of all active orders when the view nears the end. Like FilteredScrollListener, it reads and
 * writes paging and animation fields of MainActivity rather than keeping its own.
 */
package almetor.ir.bvasete;

import android.animation.Animator;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import almetor.ir.bvasete.DB.LastGetLoginFreeCoin;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForOrders;

import com.melnykov.fab.FloatingActionButton;

    class HomeScrollListener implements AbsListView.OnScrollListener {


        final MainActivity activity;
        final MyProfile myProfile;
        final TextView coinView;
        final FloatingActionButton fab;
        /**
         * Offset recorded at the last accepted movement. It starts at 0 and moves only when the
         * current offset strays more than 60 from it.
         */
        private int mInitialScroll;

        HomeScrollListener(MainActivity activity, MyProfile myProfile, TextView coin_s, final FloatingActionButton finalFab) {
            this.activity = activity;
            this.myProfile=myProfile;
            this.coinView=coin_s;
            this.fab=finalFab;
            this.mInitialScroll=0;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The latest scroll state is stored on the activity, where the search list's listener
            // also writes it.
            activity.laststate = scrollState;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs LastGetLoginFreeCoin.HasTileOfAddFreeCoin once per activity instance. If there
            // is no network when row 1 is first, the flag stays false and a later scroll retries.
            if (firstVisibleItem == 1 && !activity.Iload2Item)
                if (activity.isNetworkAvailable()) {
                    LastGetLoginFreeCoin.HasTileOfAddFreeCoin();
                    activity.Iload2Item = true;
                }

            // Hide the fab while moving down the list, show it again when moving back up
            if (activity.mLastFirstVisibleItem < firstVisibleItem && !activity.animationstart) {
                // Height plus bottom margin slides the button fully below its resting spot. The
                // shared animationstart flag stops a new slide from being stacked on one in
                // progress.
                fab.animate().translationY(fab.getHeight() + ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        activity.animationstart = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.animationstart = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        activity.animationstart = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        activity.animationstart = true;
                    }
                });
            } else if (activity.mLastFirstVisibleItem > firstVisibleItem && !activity.animationstart) {
                // Translation 0 returns the button to its layout position. On the first scroll
                // after onCreate, mLastFirstVisibleItem is 2, so being at the top takes this
                // branch.
                fab.animate().translationY(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        activity.animationstart = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.animationstart = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        activity.animationstart = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        activity.animationstart = true;

                    }
                });

            }
            // Save the last first visible position
            activity.mLastFirstVisibleItem = firstVisibleItem;


            Log.i("scrollPositin", firstVisibleItem + "");
            int scrolledOffset = activity.list.getVerticalScrollOffset();

            // Example: baseline 0 and offset 70 give +70 > 60, so the baseline moves to 70. A
            // later offset of 5 gives -65 < -60, so the baseline moves to 5 with goUp true.
            // Because the first branch updates the baseline before the second test runs, at most
            // one branch fires per event.
            if (scrolledOffset != mInitialScroll) {
                boolean goUp = scrolledOffset - mInitialScroll < 0;//اگر بالای قبلی بود بله است
                if (scrolledOffset - mInitialScroll < -60) {//60 قدرت تایید حرکت هست که باید مقدار کم و زیادش شود
                    mInitialScroll = scrolledOffset;
                    Log.i("aaaaaaaa", goUp + "");
                    Log.i("aaaaaaaascrolledOffset", scrolledOffset + "");
                    Log.i("aaaaaaaaInitialScroll", mInitialScroll + "");
                }
                if (scrolledOffset - mInitialScroll > 60) {
                    mInitialScroll = scrolledOffset;
                    Log.i("aaaaaaaaaaaaaaaaaa", goUp + "");
                    Log.i("aaaaaaaascrolledOffset", scrolledOffset + "");
                    Log.i("aaaaaaaaInitialScroll", mInitialScroll + "");
                }
            }

            final int lastItem = firstVisibleItem + visibleItemCount;
            Log.i("scrolltoend VisibleItem", lastItem + "");
            Log.i("scrolltoend ItemCount", totalItemCount + "");
            Log.i("scrolltoend OrderSize", activity.OrderSize + "");


            // Triggers when the last visible row is within ten of the total. For example, first 30
            // with 6 visible gives 36, and 46 >= 44 items. totalItemCount includes the banner
            // header.
            if (lastItem + 10 >= totalItemCount && totalItemCount != 0) {
                // Near the end of the list: load the next page


                if (activity.OrderSize > totalItemCount && !activity.flag_loading) {
                    activity.flag_loading = true;
                    activity.HomePage++;
                    // The pre-increment means the first extra fetch requests page 2 of all active
                    // orders, following the page 1 loaded in MainActivity.onCreate.
                    activity.HomeCustomListViewValuesArr.addAll(Orders.GetAllActiveOrdersDESC(activity.HomePage));

                    // MainActivity adds a banner header before setting the adapter, so the list's
                    // adapter is a HeaderViewListAdapter and the orders adapter must be unwrapped
                    // to be notified.
                    CustomListAdabterForOrders my_adapter = (CustomListAdabterForOrders) ((HeaderViewListAdapter) activity.list.getAdapter()).getWrappedAdapter();
                    my_adapter.notifyDataSetChanged();
                    // The fetch returns within this call, so the loading flag is cleared right
                    // away.
                    activity.flag_loading = false;
                }


            }
        }
    }
