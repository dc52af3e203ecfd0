/*
 * Shows one card: a title, a rating image, a completion marker and a picture loaded with Glide, in
 * one of two layouts chosen by model.isJb(). getInstance puts the card and model both in fields
 * and in the argument bundle. getLayoutId reloads them from the bundle, so a fragment recreated
 * without getInstance still has them, and initData then fills the views from them. setData, hide,
 * showLords and showBgTheme let the owner change the marker, visibility and background after the
 * views exist.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseFragmentAnim;
import com.lanvedex.client.qqxl.base.view.widget.rounddrawable.RoundedBitmapDrawable;
import com.lanvedex.client.qqxl.base.view.widget.rounddrawable.RoundedBitmapDrawableFactory;
import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnDic;
import com.lanvedex.client.qqxl.learn.model.LearnModel;

import java.lang.reflect.Field;

public class CardPositiveFragment extends BaseFragmentAnim {

	@Bind(R.id.iv_read)
	ImageView mIvRead;
	@Bind(R.id.tv_title)
	TextView mTvTitle;
	@Bind(R.id.iv_card)
	ImageView mIvCard;
	@Bind(R.id.iv_ratbar)
	ImageView mIvRatbar;
	@Bind(R.id.iv_bg)
	ImageView mIvBg;
	LearnModel model;

	CardBean bean;
	int bgTheme;

	public static CardPositiveFragment getInstance(CardBean bean,
			LearnModel model) {
		CardPositiveFragment frag = new CardPositiveFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable("card", bean);
		bdl.putSerializable("model", model);
		frag.setArguments(bdl);
		frag.bean = bean;
		frag.model = model;
		return frag;
	}

	/**
	 * Copies only is_complete onto the held bean. The marker is only ever made visible here, never
	 * hidden; if the views are not bound yet, only the bean changes and initData applies it later.
	 */
	public void setData(CardBean bean) {
		this.bean.setIs_complete(bean.getIs_complete());
		if (mIvRead != null) {
			if (bean.isComplate()) {
				mIvRead.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Leaves mIvBg untouched, so the background stays while the card content is hidden.
	 */
	public void hide() {
		mIvRead.setVisibility(View.INVISIBLE);
		mTvTitle.setVisibility(View.INVISIBLE);
		mIvCard.setVisibility(View.INVISIBLE);
		mIvRatbar.setVisibility(View.INVISIBLE);
	}

	public void showLords() {
		mIvRead.setVisibility(View.INVISIBLE);
	}

	/**
	 * The colour is stored even when there is no view yet, but it is applied only to a view that
	 * already exists.
	 */
	public void showBgTheme(int bgTheme) {
		this.bgTheme = bgTheme;
		if (getView() != null)
			getView().setBackgroundColor(bgTheme);
	}

	/**
	 * If neither the fields nor the bundle hold a model, the host activity is finished and the
	 * default layout id is still returned. With a model whose isJb() is true, the _jb layout is
	 * used instead.
	 */
	@Override
	public int getLayoutId() {
		int id = R.layout.fragment_card_positive;
		LearnModel model= (LearnModel) getArguments().getSerializable("model");//为了恢复界面，当界面被销毁一定要从bundle里取(如果有)
		if(model!=null)
			this.model=model;
		CardBean bean= (CardBean) getArguments().getSerializable("card");
		if(bean!=null)
			this.bean=bean;
		if (this.model == null) {
			getActivity().finish();
		} else if (this.model.isJb()) {
			id = R.layout.fragment_card_positive_jb;
		}
		return id;
	}

	@Override
	public void initData() {
		// Does nothing until the views are bound and both model and bean are set, so it is safe to
		// call before either is ready.
		if (model != null && bean != null && mTvTitle != null) {
			mTvTitle.setText(bean.getCard_name());
			mIvRatbar.setImageResource(LearnDic.getRatingImage(bean.getLevel()));
			if (!model.isJb()) {
				// 84 dp converted to pixels; it is used as the title's bottom margin whenever no
				// card picture is shown, which lifts the centred title.
				final int height = SystemUtil.dip2px(getActivity(), 42 * 2);
				// Used only for card_pic loads in the non-isJb layout. On failure it hides the
				// card image, shows the background and centres the title with the bottom margin.
				// On success it shows the card, hides the background, drops the margin and puts
				// the title at the top. Returning false leaves Glide's normal handling of the
				// target in place.
				RequestListener<String, GlideDrawable> listener=new RequestListener<String, GlideDrawable>(){
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target, boolean isFirstResource) {
						mIvCard.setImageBitmap(null);
						mIvBg.setVisibility(View.VISIBLE);
						mIvCard.setVisibility(View.GONE);
						mIvCard.setImageDrawable(null);
						((FrameLayout.LayoutParams) mTvTitle.getLayoutParams()).setMargins(0, 0, 0, height);
						mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource,
								String model, Target<GlideDrawable> target,boolean isFromMemoryCache, boolean isFirstResource) {
						mIvCard.setVisibility(View.VISIBLE);
						mIvCard.setImageDrawable(resource);
						mIvBg.setVisibility(View.INVISIBLE);
						((FrameLayout.LayoutParams) mTvTitle.getLayoutParams()).setMargins(0, 0, 0, 0);
						mTvTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						return false;
					}};
				// Chooses the first source that is present: card_pic with the listener, then
				// module_pic drawn into the background, else only the default background with a
				// centred title.
				if (StringUtils.isNotEmpty(bean.getCard_pic())) {
					mIvBg.setVisibility(View.VISIBLE);
					mIvCard.setVisibility(View.VISIBLE);
					mIvCard.setImageDrawable(null);
					mTvTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					Glide.with(UniApplication.getInstance())
							.load(StringUtils.makePicUrl(bean.getCard_pic()))
							.listener(listener)
							.into(mIvCard);

				} else if (StringUtils.isNotEmpty(bean.getModule_pic())) {
					mIvBg.setVisibility(View.VISIBLE);
					mIvCard.setVisibility(View.GONE);
					mTvTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					// The module picture is drawn into mIvBg as a centre-cropped bitmap, with a
					// placeholder shown until it arrives, and is wrapped in a rounded drawable
					// with a 10 dp radius.
					Glide.with(UniApplication.getInstance())
							.load(StringUtils.makePicUrl(bean.getModule_pic()))
							.asBitmap()
							.centerCrop()
							.placeholder(R.mipmap.universal_def_card_bg_unit)
							.into(new BitmapImageViewTarget(mIvBg) {
								@Override
								protected void setResource(Bitmap resource) {
									// The activity's resources are needed to build the drawable,
									// so a bitmap that arrives after the fragment has lost its
									// activity is dropped.
									if(getActivity()!=null){
										RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
												CardPositiveFragment.this.getActivity().getResources(), resource);
										roundedBitmapDrawable.setCorners(15);
										roundedBitmapDrawable.setCornerRadius(SystemUtil.dip2px(CardPositiveFragment.this.getActivity(), 10));
										roundedBitmapDrawable.setAntiAlias(true);
										// Inside the target, getView() is the target's ImageView
										// (mIvBg), not the fragment's root view.
										getView().setImageDrawable(roundedBitmapDrawable);
									}
								}
							});
				} else {
					mIvBg.setVisibility(View.VISIBLE);
					mIvCard.setVisibility(View.GONE);
					mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					((FrameLayout.LayoutParams) mTvTitle.getLayoutParams()).setMargins(0, 0, 0, height);
				}
			} else {
				// In the isJb() layout the card picture always goes into mIvCard, with no listener
				// and no layout changes. It is wrapped in a rounded drawable only while the
				// fragment is added and has an activity.
				Glide.with(UniApplication.getInstance())
						.load(StringUtils.makePicUrl(bean.getCard_pic()))
						.asBitmap()
						.centerCrop()
						.placeholder(R.mipmap.bag_refined_def)
						.into(new BitmapImageViewTarget(mIvCard) {
							@Override
							protected void setResource(Bitmap resource) {
								if(isAdded()&&getActivity()!=null){
									RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
											CardPositiveFragment.this.getActivity().getResources(), resource);
									roundedBitmapDrawable.setCorners(3);
									roundedBitmapDrawable.setCornerRadius(SystemUtil.dip2px(CardPositiveFragment.this.getActivity(), 10));
									roundedBitmapDrawable.setAntiAlias(true);
									getView().setImageDrawable(roundedBitmapDrawable);
								}
							}
						});
			}


			// Unlike setData, this shows or hides the marker to match the bean exactly.
			if (bean.isComplate()) {
				mIvRead.setVisibility(View.VISIBLE);
			} else {
				mIvRead.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	/**
	 * After the normal detach, sets Fragment's private mChildFragmentManager field to null by
	 * reflection. If the field is missing or not writable, the exception is printed and detach
	 * still completes.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

}
