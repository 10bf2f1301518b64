/*
 * Runs the same three-stage coin reward animation as CoinAddAnimationListener, but for the
 * filtered list. Once the animation it listens to ends, the coin image reappears at full size over
 * 700 ms, waits 2000 ms, then grows to double size while fading over 500 ms. Only after that does
 * it credit one coin to the profile held by FilteredScrollListener.
 */
package almetor.ir.bvasete;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

class FilteredCoinAddAnimationListener implements android.animation.Animator.AnimatorListener {

    final FilteredScrollListener listener;
    final ImageView addcoinimage;

    FilteredCoinAddAnimationListener(FilteredScrollListener listener, final ImageView addcoinimage) {
        this.listener = listener;
        this.addcoinimage = addcoinimage;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        addcoinimage.setVisibility(View.VISIBLE);
        addcoinimage.animate().scaleX(1.0f).scaleY(1.0f).rotation(0).alpha(1.0f).setDuration(700).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The credit waits for this last stage to end, roughly 3.2 s after the coin starts
                // reappearing.
                addcoinimage.animate().scaleX(2.0f).scaleY(2.0f).alpha(0.0f).setDuration(500).setStartDelay(2000).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Unlike the home variant, the new total is saved on the profile and
                        // shown, but never passed to G.saveData under LastCoin.
                        listener.myProfile.TotalCoin++;
                        listener.myProfile.save();
                        // The displayed value is coins times ten, so a profile going from 2 to 3
                        // coins shows "30".
                        listener.coinView.setText(listener.myProfile.TotalCoin * 10 + "");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
