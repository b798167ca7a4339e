/*
 * Shows one membership-level page of a tabbed pager, identified by the level string passed as the
 * first argument, and drives both paid and free upgrades to that level. onCreateView binds the
 * views and click handlers. Each onResume then reloads the avatar and nickname, starts the
 * asynchronous getAgent request and calls initView, which sets the arrows, the upgrade row and the
 * role artwork from the user's current level. getAgent's callback fills the four description
 * texts, the level-name array used by the upgrade popup and the price list. A paid upgrade gets a
 * signed order from HIntegral, runs the Alipay PayTask on a worker thread and posts the result to
 * mHandler; a successful paid or free upgrade ends in doSuccess, which refetches user info and
 * reruns initView.
 */
package com.pellania.tsb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Page level as a decimal string, "1" to "5", read from the arguments in onCreate. It must be
     * set through newInstance with a numeric value, because onCreateView calls equals on it and
     * initView, getAgent and the arrow handlers parse it with Integer.valueOf.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    private ImageView imageView;
    private TextView textView;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private LinearLayout llquanyi;
    private TextView tvName;
    private TextView tvRole;
    private TextView tvNote;
    private Button btn1;
    private Button btn2;
    private ImageView ivLeft;
    private ImageView ivRight;
    private RelativeLayout mRelativeLayout;
    private String type = "0";
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Scratch values reused by getAgent for each block it builds. After a response they hold the
     * last block's strings, not necessarily this page's, which is why the popup and list copies
     * below exist.
     */
    String value1 = "";
    String value2 = "";

    /**
     * This page's own first and second value strings, copied in getAgent before value1 and value2
     * are overwritten, so pay() shows the page's text rather than the list block's.
     */
    String popupValue1 = "";
    String popupValue2 = "";
    /**
     * Values of the a4 block, with a newline added to the first, as left by the end of getAgent's
     * callback.
     */
    String listValue1 = "";
    String listValue2 = "";

    private String[] note = {"注册即成为用户", "邀请两个好友成功交易即升级超级用户", "充值188元即升级会员",
            "充值2888元即升级黄金会员", "充值2888元即升级黄金会员"};

    SpannableString spTitle;
    SpannableString spDesc;

    SpannableString popupTitle;
    SpannableString popupDesc;

    SpannableString listTitle;
    SpannableString listDesc;

    private int[] levelimgs = {R.mipmap.img_tujing, R.mipmap.img_tujing2, R.mipmap.img_tujing};
    /**
     * Level names taken from bean.data.out2 in getAgent and indexed directly by page level in
     * show2, so page "4" reads entry 4 and the array needs at least level + 1 entries. It stays
     * null until the first response arrives.
     */
    String[] levelNames;

    /**
     * param1 is the page level and param2 is only stored. Both go into the argument bundle, so
     * they survive fragment recreation and are read back in onCreate.
     */
    public static AgentFragment newInstance(String param1, String param2) {
        AgentFragment fragment = new AgentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * msg.what codes handled by mHandler. The pay thread sends SDK_PAY_FLAG with the raw map
     * returned by payV2 as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread. So the toasts and doSuccess run there, even though payV2 returns
     * on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // doSuccess refreshes the user record so initView can redraw for the new
                        // level. The success toast is shown without waiting for that refresh.
                        doSuccess();
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public AgentFragment() {
    }

    /**
     * Static, so it is shared by every instance of this class. The eligibility dialog in getAgent
     * therefore appears at most once per process, however many level pages load or resume.
     */
    private static boolean isShow=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Runs on every resume, so the page is rebuilt each time it comes back. The avatar load is
     * skipped when the URL is null, leaving the view's previous image.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (YUser.getInstance().getInfo().avatar!=null)
            Glide.with(getActivity()).load(YUser.getInstance().getInfo().avatar).transform(new GlideRoundTransform(getContext(), 17)).into(imageView);
        tvName.setText(YUser.getInstance().getInfo().nickname);
        // getAgent only starts a request and returns. initView then runs at once using only
        // YUser's cached info, and the text and list fill in later when the response arrives.
        getAgent();
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent, container, false);
        imageView = view.findViewById(R.id.imageView);
        textView = view.findViewById(R.id.textView);
        // The field names do not match the layout IDs, so textView2 to textView5 point at
        // textView8, textView9, textView10 and textView18.
        textView2 = view.findViewById(R.id.textView8);
        textView3 = view.findViewById(R.id.textView9);
        textView4 = view.findViewById(R.id.textView10);
        textView5 = view.findViewById(R.id.textView18);
        llquanyi=view.findViewById(R.id.linearLayout5);

        tvName = view.findViewById(R.id.textView1);
        tvRole = view.findViewById(R.id.textView2);
        tvNote = view.findViewById(R.id.textView3);
        btn1 = view.findViewById(R.id.button1);
        btn2 = view.findViewById(R.id.button2);
        ivLeft = view.findViewById(R.id.imageView1);
        ivRight = view.findViewById(R.id.imageView2);

        // Toggles the benefits section. The trailing arrow drawable is swapped to match the new
        // state, and the first click flips whichever visibility the layout declares.
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llquanyi.getVisibility()==View.GONE){
                    textView5.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_dengjiquanyi,0,R.mipmap.img_jiantou2,0);
                    llquanyi.setVisibility(View.VISIBLE);
                }else{
                    textView5.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_dengjiquanyi,0,R.mipmap.img_jiantou,0);
                    llquanyi.setVisibility(View.GONE);
                }
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index is the level minus 4, so the left arrow subtracts one more. On
                // page "5" it gives 5 - 4 - 1 = 0, and the right arrow on page "4" gives 4 - 4 + 1
                // = 1. initView makes the arrow that would leave this range invisible, so it takes
                // no clicks.
                int position = Integer.valueOf(mParam1) - 4 - 1;
                // Requires this fragment to be a child of AgentTabFragment. Otherwise the cast or
                // the viewPager access throws.
                AgentTabFragment agentTabFragment = (AgentTabFragment) getParentFragment();
                agentTabFragment.viewPager.setCurrentItem(position);
            }
        });


        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(mParam1) - 4 + 1;
                AgentTabFragment agentTabFragment = (AgentTabFragment) getParentFragment();
                agentTabFragment.viewPager.setCurrentItem(position);
            }
        });


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared level field to "1" before opening the free-upgrade popup. show
                // itself requests progress for mParam1, not for this field.
                level="1";
               show(v);
            }
        });

        // 升級
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Points the shared level at this page, so show2's pay request buys the level
                // being viewed.
                level=mParam1;
                show2(v);
            }
        });

        mRelativeLayout = view.findViewById(R.id.relativeLayout);
        // Page "4" gets one background image and every other page gets the other.
        if (mParam1.equals("4")) {
            mRelativeLayout.setBackgroundResource(R.mipmap.img_daili_yonghu4);
        } else {
            mRelativeLayout.setBackgroundResource(R.mipmap.img_daili_yonghu5);
        }

        // The adapter for this list is created in getAgent's callback, after the response arrives.
        mListView = view.findViewById(R.id.listView);

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Level string sent to HIntegral.pay from show2. The button handlers write it just before
     * opening a popup.
     */
    private String level = "1";

    /**
     * Paid-upgrade popup. Passing true as the focusable argument, together with outside-touchable,
     * lets back or a tap outside dismiss it.
     */
    public void show2(View view) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.pop_vip2, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        TextView textView1 = popView.findViewById(R.id.textView1);
        TextView textView2 = popView.findViewById(R.id.textView2);
        TextView textView3 = popView.findViewById(R.id.textView3);
        TextView textView4 = popView.findViewById(R.id.textView4);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        SpannableString spannableString = new SpannableString("（可在我的成就申请奖励）");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_red_light)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // levelNames is filled only by getAgent's callback; until that response arrives the popup
        // shows no level name. The page level itself is the index, so page "4" reads levelNames[4].
        if (levelNames != null) textView1.append(levelNames[Integer.valueOf(mParam1)]);
        // The third text view is hidden, so the popup shows only the level name line and the
        // layout's other fixed texts.
        textView3.setVisibility(View.INVISIBLE);
        popView.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed first, then Alipay must be installed before an order is
                // requested. The server's message is toasted whether or not the order succeeded,
                // and a failed order starts no payment.
                if (YUtil.checkAliPayInstalled(getContext())) {
                    HIntegral.getInstance().pay(level, new YResultCallback() {
                        @Override
                        public void result(YResultBean bean) {
                            super.result(bean);
                            if (bean.success.equals("1")) {
                                final String orderInfo = bean.data.getSign();
                                // payV2 blocks until the user finishes or leaves the payment
                                // screen, so it runs on a new thread. Its result is handed back to
                                // mHandler instead of touching views here.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        // SDK_PAY_FLAG routes the map to the pay branch of
                                        // mHandler, which checks for status "9000".
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                            Toast.makeText(getContext(), bean.msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "请检查支付宝是否安装！", Toast.LENGTH_LONG).show();
                }
            }
        });
        popView.findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Free-upgrade progress popup. It is shown right away with the layout's defaults, and the
     * counts, bars and claim icons fill in when getUpgrade for mParam1 answers.
     */
    public void show(View view) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.pop_vip, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

        TextView tvNum = popView.findViewById(R.id.textView6);
        TextView tvJifen = popView.findViewById(R.id.textView10);
        TextView s1 = popView.findViewById(R.id.textView2);
        TextView s2 = popView.findViewById(R.id.textView8);
        TextView tvLing1 = popView.findViewById(R.id.textView11);
        TextView tvLing2 = popView.findViewById(R.id.textView12);
        ImageView imageView8 = popView.findViewById(R.id.imageView1);
        ImageView imageView9 = popView.findViewById(R.id.imageView2);
        ImageView ling1=popView.findViewById(R.id.imageView5);
        ImageView ling2=popView.findViewById(R.id.imageView4);


        final ProgressBar bar1=popView.findViewById(R.id.progesss1);
        final ProgressBar bar2=popView.findViewById(R.id.progesss2);

        // Both claim icons call up(). They are only made visible below, once their threshold is
        // met, unless the layout already shows them.
        ling1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    up();
            }
        });

        ling2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up();
            }
        });

        HIntegral.getInstance().getUpgrade(mParam1, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")){
                    tvNum.setText(bean.data.invite_num+"/"+bean.data.total_num);
                    tvJifen.setText(bean.data.jifen+"/"+bean.data.total_jifen);
                    s1.setText(bean.data.s1);
                    s2.setText(bean.data.s2);

                    // The claim icon and its label appear once invites reach the target. For
                    // example, 2 invites out of 2 shows them, while 1 out of 2 leaves them as laid
                    // out.
                    if (bean.data.invite_num>=bean.data.total_num){
                           ling1.setVisibility(View.VISIBLE);
                           tvLing1.setVisibility(View.VISIBLE);
                    }
                    // The bar's maximum is the target and its progress is the current count, so 1
                    // of 2 draws half full.
                    bar1.setMax(bean.data.total_num);
                    bar1.setProgress(bean.data.invite_num);

                    // Same rule for points: the second claim icon appears when jifen reaches
                    // total_jifen.
                    if (bean.data.jifen>=bean.data.total_jifen){
                        ling2.setVisibility(View.VISIBLE);
                        tvLing2.setVisibility(View.VISIBLE);
                    }
                    bar2.setMax(bean.data.total_jifen);
                    bar2.setProgress(bean.data.jifen);

                }
            }
        });

        // Each shortcut opens MainActivity with a tab index in the "index" extra: 0 for this icon
        // and 3 for the other. It then dismisses the popup.
        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),MainActivity.class);
                intent.putExtra("index",0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),MainActivity.class);
                intent.putExtra("index",3);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        popView.findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Requests a free upgrade. On success doSuccess refreshes the user and redraws the page, and
     * the server's message is toasted in every case.
     */
    private void up() {
        YUser.getInstance().up(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")){
                    doSuccess();

                }
                Toast.makeText(getContext(),bean.msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Highlights this page's price column in blue bold. Page "4" marks textView2, bound to txt7,
     * and page "5" marks textView4, bound to txt8. Other pages keep the row layout's styling.
     */
    private class MySimpleAdapter extends SimpleAdapter {


        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView binds the five mapped keys first; only the colour and typeface are
            // changed afterwards.
            View view = super.getView(position, convertView, parent);
            TextView tv2 = view.findViewById(R.id.textView2);
            TextView tv4 = view.findViewById(R.id.textView4);

            if (mParam1.equals("4")) {
                tv2.setTextColor(getResources().getColor(R.color.colorBlue));
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (mParam1.equals("5")) {
                tv4.setTextColor(getResources().getColor(R.color.colorBlue));
                tv4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            return view;
        }
    }

    /**
     * Redraws level-dependent chrome from YUser's cached info. It runs on every resume and again
     * after each successful upgrade through doSuccess.
     */
    private void initView() {
        int index = Integer.valueOf(mParam1);
        int level = YUser.getInstance().getInfo().level;
        // tvNote gets the second image only when the page level equals the user's level.
        if (index != level) {
            if (index == 1) {
                tvNote.setBackgroundResource(R.mipmap.img_tujing);
            } else {
                tvNote.setBackgroundResource(R.mipmap.img_tujing);
            }
        }else{
            tvNote.setBackgroundResource(R.mipmap.img_tujing2);
        }

        switch (YUser.getInstance().getInfo().level) {
            default:
                break;
        }

        int i = -1;
        // Hides the whole row holding btn1 once the user's level reaches or passes this page. For
        // example, level 5 viewing page "4" loses the free-upgrade row.
        if (YUser.getInstance().getInfo().level >= Integer.valueOf(mParam1)) {
            View view = (View) btn1.getParent();
            view.setVisibility(View.GONE);
        }

        // Maps page "1" to "5" onto 0 to 4. Any other string leaves i at -1, no case below
        // matches, and the arrows keep their layout state.
        switch (mParam1) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            case "4":
                i = 3;
                break;
            case "5":
                i = 4;
                break;
        }
        switch (i) {
            case 0:
                // Page "1" always hides the free-upgrade row, whatever the user's level.
                View view = (View) btn1.getParent();
                view.setVisibility(View.GONE);
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Page "4" has no left neighbour in the pager, so only the right arrow stays
                // clickable and the role card gets the ka15 image.
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.mipmap.img_dili_ka15);
                break;
            case 4:
                // Page "5" is the last page, so only the left arrow stays and the role card gets
                // the ka16 image.
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
                tvRole.setBackgroundResource(R.mipmap.img_dili_ka16);
                break;
        }


    }

    /**
     * Confirmation dialog showing this page's title, values and description as copied in getAgent.
     * Confirming runs the same install check, order request and worker-thread PayTask flow as
     * show2, and cancel just closes the dialog.
     */
    private void pay(final String level) {
        TextView textView = new TextView(getContext());
        textView.setPadding(30, 10, 30, 10);
        textView.append(popupTitle);
        textView.append("\n" + popupValue1 + "\n");
        textView.append(popupDesc);
        textView.append("\n" + popupValue2);
        new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(textView)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Alipay must be installed before any order is requested. Otherwise only
                        // the long toast is shown.
                        if (YUtil.checkAliPayInstalled(getContext())) {
                            HIntegral.getInstance().pay(level, new YResultCallback() {
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                    if (bean.success.equals("1")) {
                                        final String orderInfo = bean.data.getSign();
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(getActivity());
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }
                                    Toast.makeText(getContext(), bean.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), "请检查支付宝是否安装！", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Contact values from the response config, stored on each getAgent response.
     */
    private String kefu;
    private String kefu2;
    /**
     * Fetches the level texts, level names and price list, then rebuilds this page's views in the
     * callback.
     */
    private void getAgent() {
        HIntegral.getInstance().agent(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);

                // Cleared first because the branches below append. Without this, each resume would
                // add another copy of the text.
                textView.setText("");
                textView2.setText("");
                textView3.setText("");
                textView4.setText("");
                levelNames=bean.data.out2;
                kefu=bean.data.config.daili_kefu;
                kefu2=bean.data.config.daili_weixin;

                // The flag is cleared before the dialog is built, so later responses skip the
                // dialog even if the server still reports f == 1.
                if (bean.data.f==1&&isShow){
                    isShow=false;
                    new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("提示")
                            .setMessage("您已经符合免费升级的条件，请点击相应“免费升级”按键前去申请")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }

                // The page level picks one of the a1 to a5 arrays. Each array is read at indexes 0
                // to 3 as title, first value, description and second value, so it must have at
                // least four entries. Title and description are drawn black at 13dp, since the
                // true argument makes the size density-independent.
                switch (Integer.valueOf(mParam1)) {
                    case 1:
                        spTitle = new SpannableString(bean.data.out.a1[0]);
                        spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc = new SpannableString(bean.data.out.a1[2]);
                        spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(spTitle);
                        value1 = bean.data.out.a1[1];
                        value2 = bean.data.out.a1[3];
                        textView2.append(value1);
                        textView3.append(spDesc);
                        textView4.append(value2);

                        // Copied out here because spTitle, spDesc, value1 and value2 are
                        // reassigned below. pay() reads only these copies.
                        popupTitle = spTitle;
                        popupValue1 = value1;
                        popupValue2 = value2;
                        popupDesc = spDesc;
                        break;
                    case 2:
                        spTitle = new SpannableString(bean.data.out.a2[0]);
                        spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc = new SpannableString(bean.data.out.a2[2]);
                        spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        value1 = bean.data.out.a2[1];
                        value2 = bean.data.out.a2[3];

                        textView.append(spTitle);
                        textView2.append(value1);
                        textView3.append(spDesc);
                        textView4.append(value2);

                        popupTitle = spTitle;
                        popupValue1 = value1;
                        popupValue2 = value2;
                        popupDesc = spDesc;
                        break;
                    case 3:
                        spTitle = new SpannableString(bean.data.out.a3[0]);
                        spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc = new SpannableString(bean.data.out.a3[2]);
                        spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        value1 = bean.data.out.a3[1];
                        value2 = bean.data.out.a3[3];

                        popupTitle = spTitle;
                        popupValue1 = value1;
                        popupValue2 = value2;
                        popupDesc = spDesc;

                        textView.append(spTitle);
                        textView2.append(value1);
                        textView3.append(spDesc);
                        textView4.append(value2);
                        break;
                    case 4:
                        spTitle = new SpannableString(bean.data.out.a4[0]);
                        spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc = new SpannableString(bean.data.out.a4[2]);
                        spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        value1 = bean.data.out.a4[1];
                        value2 = bean.data.out.a4[3];

                        popupTitle = spTitle;
                        popupValue1 = value1;
                        popupValue2 = value2;
                        popupDesc = spDesc;

                        textView.append(spTitle);
                        textView2.append(value1);
                        textView3.append(spDesc);
                        textView4.append(value2);
                        break;
                    case 5:
                        spTitle = new SpannableString(bean.data.out.a5[0]);
                        spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc = new SpannableString(bean.data.out.a5[2]);
                        spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        value1 = bean.data.out.a5[1];
                        value2 = bean.data.out.a5[3];

                        popupTitle = spTitle;
                        popupValue1 = value1;
                        popupValue2 = value2;
                        popupDesc = spDesc;

                        textView.append(spTitle);
                        textView2.append(value1);
                        textView3.append(spDesc);
                        textView4.append(value2);
                        break;
                }


                spTitle = new SpannableString(bean.data.out.a3[0]);
                spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spDesc = new SpannableString(bean.data.out.a3[2]);
                spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                value1 = bean.data.out.a3[1]+"\n";
                value2 = bean.data.out.a3[3];

                // The shared fields end up holding the a4 block, with a newline added to its first
                // value, and these are what get copied into the list fields.
                spTitle = new SpannableString(bean.data.out.a4[0]);
                spTitle.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spTitle.setSpan(new AbsoluteSizeSpan(13, true), 0, spTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spDesc = new SpannableString(bean.data.out.a4[2]);
                spDesc.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spDesc.setSpan(new AbsoluteSizeSpan(13, true), 0, spDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                value1 = bean.data.out.a4[1]+"\n";
                value2 = bean.data.out.a4[3];

                listTitle=spTitle;
                listValue1=value1;
                listValue2=value2;
                listDesc=spDesc;


                // A null list leaves the previous rows and adapter in place. Otherwise the same
                // list object is cleared and refilled, so repeated resumes do not duplicate rows.
                if (bean.data.getList() != null) {
                    list.clear();
                    for (YBankEntity entity : (List<YBankEntity>) bean.data.getList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("txt1", entity.short_name);
                        map.put("txt2", entity.price1);
                        map.put("txt3", "");
                        map.put("txt4", entity.price2);
                        map.put("txt5", entity.price3);
                        map.put("txt7", entity.price4);
                        map.put("txt8", entity.price5);
                        map.put("txt6", entity.unit);
                        map.put("txt9", entity.day);
                        list.add(map);
                    }
                    // Only five keys are bound: txt1 name, txt7 price4, txt8 price5, txt9 day and
                    // txt6 unit go to textView1, 2, 4, 5 and 6.
                    MySimpleAdapter adapter = new MySimpleAdapter(getActivity(), list, R.layout.list_item_apprentice,
                            new String[]{"txt1", "txt7", "txt8","txt9", "txt6"}, new int[]{R.id.textView1, R.id.textView2, R.id.textView4, R.id.textView5, R.id.textView6});
                    mListView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Forwards to the host only when onAttach found that it implements the interface. Otherwise
     * the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and that is
        // tolerated.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Refetches the user record and, on success, reruns initView so the arrows, upgrade row and
     * artwork reflect the new level. On failure the page stays as it was.
     */
    private void doSuccess() {
        YUser.getInstance().getInfo(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (bean.success.equals("1")) {
                    initView();
                }
            }
        });
    }
}
