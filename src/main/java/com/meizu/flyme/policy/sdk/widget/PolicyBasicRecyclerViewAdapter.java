/*
 * Shows a list of PolicyBasicListVO rows in a recycler view, choosing one of many item layouts for
 * each row by a numeric view type. getItemViewType works out that type from the row: a header row
 * gives its header type, any other row gives its type id. onCreateViewHolder inflates the layout
 * mapped to that type, and BasicListViewHolder caches the shared title, subtitle, description and
 * icon views it finds in the layout. onBindViewHolder fills those cached views from the row, then
 * sets fixed text, starting check, switch or badge states and click toggles for particular types.
 */
package com.meizu.flyme.policy.sdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.common.widget.CircularProgressButton;
import com.meizu.common.widget.ImageFontCompatView;
import com.meizu.common.widget.NewMessageView;
import com.meizu.common.widget.Switch;
import com.meizu.flyme.policy.sdk.ResCommon;
import com.meizu.flyme.policy.sdk.bean.PolicyBasicListVO;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

import app.res2.IdResources;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResourceIds;

/**
 * Keeps the caller's list by reference, so later edits the caller makes to that list change what
 * getItemCount and binding see.
 */
public class PolicyBasicRecyclerViewAdapter extends MzRecyclerView.c_2<PolicyBasicRecyclerViewAdapter.BasicListViewHolder> {
    private Context mContext;

    /**
     * Row data, one entry per adapter position; the list index is the position.
     */
    private ArrayList<PolicyBasicListVO> mData = new ArrayList<>();

    /**
     * Theme color read once from the context's style attributes at construction, so a theme change
     * after that is not picked up.
     */
    private int mMzThemeColor;

    public PolicyBasicRecyclerViewAdapter(ArrayList<PolicyBasicListVO> dataIn, Context context) {
        mData = dataIn;
        mContext = context;
        // A TypedArray from obtainStyledAttributes must be recycled after reading, which happens
        // right after the single value is pulled.
        TypedArray mzThemeColorTypeArray = context.obtainStyledAttributes(ResourceIds.mzThemeColorAttrs);
        // The default 0xFF000000 is opaque black; as a Java int it is -16777216, alpha 255 with
        // zero red, green and blue.
        mMzThemeColor = mzThemeColorTypeArray.getInt(ResourceIds.mzThemeColorIndex, 0xFF000000);
        mzThemeColorTypeArray.recycle();
    }

    @Override
    public BasicListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewInflate;
        switch (viewType) {
            case 100:
                viewInflate = LayoutInflater.from(mContext).inflate(ResCommon.listItemCommon, parent, false);
                break;
            case 0:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType0, parent, false);
                break;
            case 1:
                // Type 1 is a disabled checked-text row. The root, its title and its check icon
                // are disabled here when the holder is created, and onBindViewHolder never enables
                // them again, so every type 1 holder stays disabled.
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemCheckedTextDisabled, parent, false);
                // 设置灰色不可点
                viewInflate.setEnabled(false);
                TextView textItem = viewInflate.findViewById(ResId.title);
                textItem.setEnabled(false);
                ImageFontCompatView checkTv = viewInflate.findViewById(ResId.checkIcon);
                checkTv.setEnabled(false);
                break;
            case 2:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType2, parent, false);
                break;
            case 3:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemCheckedText, parent, false);
                break;
            case 4:
            case 5:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemCheckBox, parent, false);
                break;
            case 6:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType6, parent, false);
                break;
            case 7:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemSwitch, parent, false);
                break;
            case 8:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemProgressButton, parent, false);
                break;
            case 9:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemToastProgress, parent, false);
                break;
            case 10:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemLink, parent, false);
                break;
            case 11:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemNewMessage, parent, false);
                break;
            case 12:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemMessageNumber, parent, false);
                break;
            case 13:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemMessagePoint, parent, false);
                break;
            case 14:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemComplexMessage, parent, false);
                break;
            case 16:
            case 19:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType16, parent, false);
                break;
            case 17:
            case 38:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType17, parent, false);
                break;
            case 18:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType18, parent, false);
                break;
            case 20:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType20, parent, false);
                break;
            case 21:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType21, parent, false);
                break;
            case 22:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType22, parent, false);
                break;
            case 23:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType23, parent, false);
                break;
            case 25:
                // Types 25 to 27 inflate through the parent's context instead of mContext, so
                // their views take whatever theme the parent view carries.
                viewInflate = LayoutInflater.from(parent.getContext()).inflate(IdResources.listItemType25, parent, false);
                break;
            case 26:
                viewInflate = LayoutInflater.from(parent.getContext()).inflate(IdResources.listItemType26, parent, false);
                break;
            case 27:
                viewInflate = LayoutInflater.from(parent.getContext()).inflate(IdResources.listItemType27, parent, false);
                break;
            case 30:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemCustomLayout, parent, false);
                break;
            case 31:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemBadge, parent, false);
                break;
            case 32:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemRecommend, parent, false);
                break;
            case 33:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemOffer, parent, false);
                break;
            case 34:
            case 35:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemCheckBoxContent, parent, false);
                break;
            case 36:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType36, parent, false);
                break;
            case 37:
            case 39:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemType37, parent, false);
                break;
            case 40:
            case 41:
            case 42:
                viewInflate = LayoutInflater.from(mContext).inflate(IdResources.listItemPoint, parent, false);
                break;
            default:
                viewInflate = null;
        }
        // A holder is built only when one of the cases above chose a layout.
        if (viewInflate != null) {
            return new BasicListViewHolder(viewInflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final BasicListViewHolder holder, final int position) {
        View view = holder.itemView;
        View itemParent = view.findViewById(ResId.itemParent);
        getItemViewType(position);
        // If the layout has both itemParent and itemContent, the list-item background drawable
        // goes on itemContent; otherwise it goes on the root view. It is applied again on every
        // bind.
        if(itemParent != null &&
                view.findViewById(ResId.itemContent) != null) {
            view.findViewById(ResId.itemContent).setBackground(view.getContext().getDrawable(ResDrawable.listItemBackground));
        } else {
            view.setBackground(view.getContext().getDrawable(ResDrawable.listItemBackground));
        }

        // Positions come from the recycler and stay below getItemCount, so get(position) stays in
        // range.
        if(mData != null&&mData.get(position) != null){
            if(holder.mTitle!=null&& mData.get(position).getTitle() != null){
                holder.mTitle.setText(mData.get(position).getTitle());
            }
            // The subtitle view is shown only when there is text and is set to GONE otherwise,
            // which also frees its space; this keeps a reused holder from showing an earlier row's
            // subtitle.
            if (holder.mSubTitle != null&&mData.get(position).getSubTitle()!=null) {
                holder.mSubTitle.setText(mData.get(position).getSubTitle());
                holder.mSubTitle.setVisibility(View.VISIBLE);
            } else if(holder.mSubTitle != null) {
                holder.mSubTitle.setVisibility(View.GONE);
            }
            // With no description the text is cleared to the empty string rather than hidden, so
            // the view keeps its space.
            if (holder.mDesc != null&&mData.get(position).getDesc() != null) {
                holder.mDesc.setText(mData.get(position).getDesc());
            } else if (holder.mDesc != null) {
                holder.mDesc.setText("");
            }
            // The icon is either a drawable resource id (Integer), applied as the background, or a
            // Bitmap, applied as the image; any other type sets nothing. With no icon, both
            // background and image are cleared.
            if (holder.mIcon != null&&mData.get(position).getIcon() != null) {
                if(mData.get(position).getIcon() instanceof Integer) {
                    holder.mIcon.setBackgroundResource((int) mData.get(position).getIcon());
                } else if(mData.get(position).getIcon() instanceof Bitmap) {
                    holder.mIcon.setImageBitmap((Bitmap) mData.get(position).getIcon());
                }
            } else if (holder.mIcon != null) {
                holder.mIcon.setBackground(null);
                holder.mIcon.setImageDrawable(null);
            }
            // Types 11 to 14 are message badges. Each bind resets the badge, either unhidden or to
            // the count 8, and sets a click listener on the messageItem container. Each bind
            // replaces that listener, so only one is active per row.
            if (getItemViewType(position) == 11) {
                final ViewGroup item = view.findViewById(ResId.messageItem);
                final NewMessageView newMessageView = view.findViewById(ResId.newMessageView);
                newMessageView.setHide(false);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newMessageView.setHide(!newMessageView.c());
                    }
                });
            } else if (getItemViewType(position) == 12) {
                final ViewGroup item = view.findViewById(ResId.messageItem);
                final NewMessageView messageNumberView = view.findViewById(ResId.messageNumberView);
                messageNumberView.setNewMessageNum(8);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the count between 8 and 0: a count of 0 becomes 8 and any other
                        // count becomes 0, so clicks go 8, 0, 8.
                        messageNumberView.setNewMessageNum(messageNumberView.getNewMessageNum()==0?8:0);
                    }
                });
            } else if (getItemViewType(position) == 13) {
                final ViewGroup item = view.findViewById(ResId.messageItem);
                final NewMessageView messagePointView = view.findViewById(ResId.messagePointView);
                messagePointView.setHide(false);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messagePointView.setHide(!messagePointView.c());
                    }
                });
            } else if (getItemViewType(position) == 14) {
                final ViewGroup item = view.findViewById(ResId.messageItem);
                final NewMessageView complexMessageNumberView = view.findViewById(ResId.complexMessageNumberView);
                complexMessageNumberView.setNewMessageNum(8);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complexMessageNumberView.setNewMessageNum(complexMessageNumberView.getNewMessageNum()==0?8:0);
                    }
                });
            } else if (getItemViewType(position) == 32) {
                // Types 32, 33, 31 and 10 only put fixed text into their menuText or linkText
                // view: a recommended-content label, a limited-time half-price label, the badge
                // count "2" and a link label.
                TextView menuText = (TextView) holder.itemView.findViewById(ResId.menuText);
                menuText.setText("推荐内容");
            } else if (getItemViewType(position) == 30) {
                // 自定义布局不需要设置item点击事件
            } else if (getItemViewType(position) == 33) {
                TextView menuText = (TextView) holder.itemView.findViewById(ResId.menuText);
                menuText.setText("限时5折优惠");
            } else if (getItemViewType(position) == 31) {
                TextView menuText = (TextView) holder.itemView.findViewById(ResId.menuText);
                menuText.setText("2");
            } else if (getItemViewType(position) == 10) {
                TextView menuText = (TextView) holder.itemView.findViewById(ResId.linkText);
                menuText.setText("链接文字");
            } else if(getItemViewType(position) == 3) {
                // 不能默认各item点击反馈一样
                final CheckedTextView checkTv = view.findViewById(ResId.title);
                checkTv.setChecked(true);
                checkTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTv.toggle();
                    }
                });
            } else if(getItemViewType(position) == 4) {
                // 点击整行切换复选框
                final CheckBox checkBox = view.findViewById(ResId.checkBox);
                // The listener goes on the whole row view, so a tap anywhere on the row flips the
                // checkbox.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            } else if(getItemViewType(position) == 5) {
                // 默认选中，点击整行切换复选框
                ((CheckBox) view.findViewById(ResId.checkBox)).setChecked(true);
                // Like type 4, but the box is forced checked on every bind, so a row scrolled away
                // and back shows checked again.
                final CheckBox checkBox = view.findViewById(ResId.checkBox);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            } else if(getItemViewType(position) == 35) {
                // 不能默认各item点击反馈一样
                final CheckBox checkBox = view.findViewById(ResId.checkBox);
                // Type 35 is checked on every bind. The empty listener makes itemContent
                // clickable, so that area takes taps without changing anything, and they do not
                // reach the row.
                checkBox.setChecked(true);
                View itemContent = view.findViewById(ResId.itemContent);
                itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if(getItemViewType(position) == 6) {
                // 无需额外设置
            } else if(getItemViewType(position) == 34) {
                // 不能默认各item点击反馈一样
                View itemContent = view.findViewById(ResId.itemContent);
                // Same empty-listener setup as type 35, but with no starting check state.
                itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if(getItemViewType(position) == 7) {
                // 默认开关开启
                final Switch sw = (Switch) view.findViewById(ResId.switchButton);
                // Both sw and switchButton look up the same switchButton view. The switch is
                // forced on at each bind, and a tap anywhere on the row flips it.
                Switch switchButton = (Switch) view.findViewById(ResId.switchButton);
                switchButton.setChecked(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sw.setChecked(!sw.isChecked());
                    }
                });
            } else if(getItemViewType(position) == 8) {
                // 默认进度条
                final CircularProgressButton circularProgressButton = (CircularProgressButton) view.findViewById(ResId.progressButton);
                // Indeterminate mode is turned on before d0 is called with PROGRESS, and the
                // center icon is shown. No click listener is set here, so the button keeps this
                // state until the next bind.
                circularProgressButton.setIndeterminateProgressMode(true); // turn on indeterminate progress
                circularProgressButton.d0(CircularProgressButton.l_2.PROGRESS, false, false);
                circularProgressButton.setShowCenterIcon(true);
            } else if(getItemViewType(position) == 41 || getItemViewType(position) == 42) {
                // Types 41 and 42 make pointImage visible; type 40 shares the layout but leaves
                // that view as the layout defines it.
                ImageView point = (ImageView)view.findViewById(ResId.pointImage);
                point.setVisibility(View.VISIBLE);
            } else if(getItemViewType(position) == 9) {
                // 点击按钮开始或取消进度动画
                final CircularProgressButton circularProgressButton = (CircularProgressButton) view.findViewById(ResId.toastProgressButton);
                circularProgressButton.setShowCenterIcon(true);
                // The values run from 1 to 101 over 5000 ms with an accelerate-decelerate curve.
                // Each bind builds a new animator, and the click listener below captures it.
                final ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 101);
                widthAnimation.setDuration(5000);
                widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                circularProgressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click while the button is IDLE starts a run; a click in any other
                        // state stops the animation and returns the button to IDLE.
                        if (circularProgressButton.getState() == CircularProgressButton.l_2.IDLE) {
                            circularProgressButton.d0(CircularProgressButton.l_2.PROGRESS,true,true);
                            // Indeterminate mode is turned off for this run, the opposite of the
                            // type 8 setup.
                            circularProgressButton.setIndeterminateProgressMode(false);

                            // The same animator is started again on each click, so old update
                            // listeners are removed first; otherwise every earlier click would
                            // leave one more listener firing.
                            widthAnimation.removeAllUpdateListeners();
                            widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    Integer value = (Integer) valueAnimator.getAnimatedValue();
                                    // The final value 101 first calls d0 with COMPLETE, then still
                                    // goes to setProgressForState. Halfway through the 5000 ms the
                                    // interpolator gives a fraction of 0.5, so the value is 1 +
                                    // 100 × 0.5 = 51.
                                    if (value == 101) {
                                        circularProgressButton.d0(CircularProgressButton.l_2.COMPLETE,true,false);
                                    }
                                    circularProgressButton.setProgressForState(value);
                                }
                            });
                            widthAnimation.start();
                        } else {
                            // The animation is cancelled only while it runs; a finished one goes
                            // straight back to IDLE.
                            if (widthAnimation.isRunning()) {
                                widthAnimation.cancel();
                            }
                            circularProgressButton.d0(CircularProgressButton.l_2.IDLE, true, true);
                        }
                    }
                });

            }
        }
    }

    /**
     * Items of view type 30 are always disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // Type 30 is the custom-layout row, which also gets no click setup in onBindViewHolder;
        // all other types use the base class's answer.
        if(getItemViewType(position) == 30) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getItemCount() {
        // Header rows sit in the same list, so they are counted like any other row.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A header row reports its header type and any other row reports its type id, so a header
        // and a normal row with the same number share one layout and one bind branch. A null row
        // falls back to the base class's type.
        if(mData != null&&mData.get(position) != null) {
            return mData.get(position).isHeader() ? mData.get(position).getHeaderType() : mData.get(position).getTypeId();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Caches the shared text and icon views found in the inflated layout. Any view the layout
     * lacks stays null, which is why onBindViewHolder checks each one for null.
     */
    public class BasicListViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSubTitle;
        public TextView  mDesc;
        public ImageView mIcon;

        public BasicListViewHolder(View itemView) {
            super(itemView);
            // android.R.id.text1 is looked up first and ResId.title second, so if a layout has
            // both, title wins. Whichever view is found is made visible.
            if(itemView.findViewById(android.R.id.text1) != null){
                mTitle=(TextView) itemView.findViewById(android.R.id.text1);
                mTitle.setVisibility(View.VISIBLE);
            }
            if(itemView.findViewById(ResId.title) != null){
                mTitle=(TextView) itemView.findViewById(ResId.title);
                mTitle.setVisibility(View.VISIBLE);
            }
            if(itemView.findViewById(ResId.subtitle) != null){
                mSubTitle=(TextView) itemView.findViewById(ResId.subtitle);
            }
            if(itemView.findViewById(ResId.desc) != null){
                mDesc=(TextView) itemView.findViewById(ResId.desc);
            }
            if(itemView.findViewById(ResId.icon) != null){
                mIcon=(ImageView) itemView.findViewById(ResId.icon);
            }
        }
    }
}
