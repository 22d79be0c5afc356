/*
 * Builds a full-screen customer service panel: a title bar with a back button, logo, title and
 * service button, above a vertical content area that shows one feature page at a time. The service
 * button opens a popup menu. onMenuClick creates the chosen page (bind email, feedback,
 * transaction records or change password) on first use, adds it to the content area once, retitles
 * the bar and swaps visibility from the old page to the new one. Back clicks and feedback
 * submissions are relayed to listeners set by the caller. The user info given to the constructor
 * is passed to the pages that need an account.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.ui.PopupMenuView;
import com.veldezo.shoumeng.sdk.ui.widget.ServiceButton;

public class ServiceCenterView extends RelativeLayout implements View.OnClickListener,
        PopupMenuView.OnPopupMenuClickListener,FeedbackView.FormListener {

    /**
     * 点击服务中心按钮时展开的一个菜单View。
     */
    private PopupWindow menuPopup;
    /**
     * 标题栏ID
     */
    private final static int TITLE_LAYOUT_ID = 1;
    /**
     * 返回按钮ID
     */
    private final static int BACK_BUTTON_ID = 2;
    /**
     * 显示标题文字的TextView的ID
     */
    private final static int TITLE_TEXT_ID = 3;
    /**
     * 服务中心按钮ID
     */
    private final static int SERVICE_BUTTON_ID = 4;
    /**
     * 服务中心按钮
     */
    private Button serviceButton;
    /**
     * 显示标题文字的TextView
     */
    private TextView titleText;
    /**
     * 提交反馈时触发的回调事件。
     */
    private SubmitListener submitListener;
    /**
     * 负责加载界面的WebView
     */
    private WebView webView;
    /**
     * 返回按钮被点击时触发的事件
     */
    private BackListener backListener;
    /**
     * 包含用户登录后返回的信息，获取交易记录时会用到其中的账号和会话ID。
     */
    private UserInfo userInfo;

    /******各功能界面************/
    private LinearLayout contentLayout;
    /**
     * Pages are created on their first selection and then kept, so switching back reuses the same
     * instance and whatever it holds.
     */
    private BindEmailView bindEmailView;
    private FeedbackView feedbackView;
    private TransactionRecordView recordView;
    private ChangePasswordView passwordView;
    /**
     * Among the pages only currentView is visible; onMenuClick keeps that true by hiding the page
     * captured as previousView.
     */
    private View previousView;
    private View currentView;

    public ServiceCenterView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores userInfo before init so it is already set for any page built later; the other
     * constructors leave it null, and pages then receive null.
     */
    public ServiceCenterView(Context context, UserInfo userInfo) {
        super(context);

        this.userInfo = userInfo;
        init(context);
    }

    public ServiceCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置一个当返回按钮被点击时触发的回调事件。
     *
     * @param onBackButtonClickListener 回调事件接口
     */
    public void setBackListener(BackListener onBackButtonClickListener) {
        this.backListener = onBackButtonClickListener;
    }

    /**
     * 设置一个提交反馈时触发的回调事件。
     *
     * @param onSubmitButtonClickListener 回调事件
     */
    public void setSubmitListener(SubmitListener onSubmitButtonClickListener) {
        submitListener = onSubmitButtonClickListener;
    }

    /**
     * Builds the view tree once. The feedback page is the initial content, so it is created
     * eagerly here and becomes currentView.
     */
    private void init(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xffffffff);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(TITLE_LAYOUT_ID);
        // The title bar is 35dp high, and the content area is laid out below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(
                context, 35));
        titleLayout.setLayoutParams(params);
        titleLayout.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("bg_titlebar.png"));

        Button backButton = new BackButton(context);
        backButton.setId(BACK_BUTTON_ID);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
                55), DisplayUtil.getDip(context, 30));
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
        backButton.setLayoutParams(backButtonLayoutParams);
        // Back clicks are forwarded only when a listener is set; otherwise they are ignored.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null)
                    backListener.onBackClicked();
            }
        });
        titleLayout.addView(backButton);

        serviceButton = new ServiceButton(context);
        serviceButton.setId(SERVICE_BUTTON_ID);
        RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
                45), DisplayUtil.getDip(context, 28));
        serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        serviceButtonLayoutParams.setMargins(0,0,DisplayUtil.getDip(context,5),0);
        serviceButton.setLayoutParams(serviceButtonLayoutParams);
        serviceButton.setOnClickListener(this);
        titleLayout.addView(serviceButton);

        LinearLayout title = new LinearLayout(context);
        title.setId(TITLE_TEXT_ID);
        RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The title group sits between the back and service buttons, which is why both buttons get
        // their IDs before these rules are added.
        titleTextLayout.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        titleTextLayout.addRule(RelativeLayout.LEFT_OF, serviceButton.getId());
        titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(titleTextLayout);
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER);
        titleLayout.addView(title);

        ImageView logo = new ImageView(context);
        logo.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 58),
                DisplayUtil.getDip(context, 20)));
        logo.setImageDrawable(DrawableLoader.getBitmapDrawable("logo.png"));

        title.addView(logo);

        titleText = new TextView(context);
        titleText.setText("客服中心");
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleTextParams.setMargins(DisplayUtil.getDip(context,5),0,0,0);
        titleText.setLayoutParams(titleTextParams);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xffffffff);

        title.addView(titleText);

        addView(titleLayout);

        contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Uses the constant instead of titleLayout.getId(); both are 1, so the content starts
        // right under the bar.
        contentLayoutParams.addRule(RelativeLayout.BELOW,TITLE_LAYOUT_ID);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(contentLayout);

        feedbackView = new FeedbackView(getContext());
        // The panel itself receives the form callback and relays it through submitFeedback to the
        // submit listener.
        feedbackView.setFormListener(this);
        contentLayout.addView(feedbackView);

        currentView = feedbackView;

    }

    /**
     * Creates a new popup on every call and drops it down below the service button. Making it
     * focusable lets it take key input such as back while it is open.
     */
    public void showMenu() {
        menuPopup = new PopupWindow(getContext());
        menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
        menuPopup.setWidth(LayoutParams.WRAP_CONTENT);
        PopupMenuView menuView = new PopupMenuView(getContext());
        menuView.setOnPopupMenuClickListener(this);
        menuPopup.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("drop_down.9.png"));
        menuPopup.setContentView(menuView);
        menuPopup.setFocusable(true);
        menuPopup.setAnimationStyle(android.R.style.Animation_Toast);
        menuPopup.showAsDropDown(serviceButton);
    }

    @Override
    public void onMenuClick(int code) {
        // Dismisses the popup first. menuPopup is assigned only in showMenu, which is also where
        // this view becomes the menu's listener.
        menuPopup.dismiss();
        // Captured before the branch, so if the code matches no item, previous and current are the
        // same page and it stays on screen.
        previousView = currentView;
        if (code == PopupMenuView.ITEM_BIND_EMAIL) { // 绑定邮箱
            // Example: the first bind-email pick creates the page and appends it to contentLayout;
            // a second pick skips creation and only retitles and shows it.
            if (bindEmailView == null){
                bindEmailView = new BindEmailView(getContext(), userInfo);
                contentLayout.addView(bindEmailView);
            }
            titleText.setText("绑定邮箱");
            currentView = bindEmailView;
        } else if (code == PopupMenuView.ITEM_SERVICE) { // 服务中心
            if (feedbackView == null){
                feedbackView = new FeedbackView(getContext());
                contentLayout.addView(feedbackView);
            }
            titleText.setText("服务中心");
            currentView = feedbackView;
        } else if (code == PopupMenuView.ITEM_TRADE_DETAIL) { // 交易明细
            if (recordView == null){
                recordView = new TransactionRecordView(getContext(), userInfo);
                contentLayout.addView(recordView);
            }
            titleText.setText("交易明细");
            currentView = recordView;
        } else if (code == PopupMenuView.ITEM_CHANGE_PASSWORD) { // 修改密码
            if (passwordView == null){
                passwordView = new ChangePasswordView(getContext(), userInfo);
                contentLayout.addView(passwordView);
            }
            titleText.setText("修改密码");
            currentView = passwordView;
        }

        // The order matters when previous and current are the same page: hiding first and showing
        // second leaves it visible.
        previousView.setVisibility(GONE);
        currentView.setVisibility(VISIBLE);

    }

    /**
     * Forwards to webView only when one exists; otherwise the call is ignored.
     */
    public void loadUrl(String url) {
        if (webView != null)
            webView.loadUrl(url);
    }
    // 服务中心被点击时
    @Override
    public void onClick(View view) {
        if (view == serviceButton) {
            showMenu();
        }
    }

    @Override
    public void submitFeedback(String problemDes, String contactStr) {
        if (submitListener != null)
            submitListener.submit(problemDes, contactStr);
    }

    /**
     * Receives the problem description and contact string passed on by submitFeedback.
     */
    public interface SubmitListener {
        public void submit(String problemDescription, String contactStr);
    }

    /**
     * Receives back button clicks; the panel does nothing else on back, so the listener decides
     * what happens.
     */
    public interface BackListener {
        public void onBackClicked();
    }

}
