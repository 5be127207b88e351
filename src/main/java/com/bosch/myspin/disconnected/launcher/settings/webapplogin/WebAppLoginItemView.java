/*
 * Compound row view that inflates its child layout into itself and exposes setters for icon, title
 * and login state. setState shows exactly one indicator: a check mark when logged in, a progress
 * spinner while processing, or the status text for every other state.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

/**
 * Displays the state of one or multiple webAppLoginItems
 */
public class WebAppLoginItemView extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private TextView status;
    private ImageView check;
    private ProgressBar progress;

    /**
     * Constructor used when the view is inflated from XML; children are looked up right after
     * super, so the setters work immediately.
     */
    public WebAppLoginItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.layoutWebAppLoginItem, this, true);

        icon = (ImageView) findViewById(ViewIds.viewIdLoginIcon);

        title = (TextView) findViewById(ViewIds.viewIdLoginTitle);

        status = (TextView) findViewById(ViewIds.viewIdLoginStatus);

        check = (ImageView) findViewById(ViewIds.viewIdLoginCheck);

        progress = (ProgressBar) findViewById(ViewIds.viewIdLoginProgress);
        // Tints the spinner's indeterminate drawable by multiplying its pixels with the progress
        // color.
        progress.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), ColorIds.colorProgress),
                PorterDuff.Mode.MULTIPLY);
    }

    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
    }

    public void setIconVisible(boolean iconVisible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
        icon.setVisibility(iconVisible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * statusText is applied only in the default branch. For LOGGED_IN and PROCESSING it is ignored
     * and the status view is hidden, so its old text remains until another state shows it.
     */
    public void setState(WebAppLoginItem.LoginState state, String statusText) {
        switch (state) {
            case LOGGED_IN:
                check.setVisibility(VISIBLE);
                progress.setVisibility(GONE);
                status.setVisibility(GONE);
                break;
            case PROCESSING:
                check.setVisibility(GONE);
                progress.setVisibility(VISIBLE);
                status.setVisibility(GONE);
                break;
            default:
                check.setVisibility(GONE);
                progress.setVisibility(GONE);
                status.setVisibility(VISIBLE);
                status.setText(statusText);
                break;
        }
    }

}
