/*
 * Rebuilds the home banner list from a successful response. Each entry is inserted or updated in
 * the banner store in response order. Its image is downloaded when the cached file is missing or
 * the URL changed. Stored banners absent from the response are purged. If no banner results, one
 * placeholder is used before the fragment draws the banners. Non-zero codes do nothing, and a
 * malformed entry is caught by the first pass before anything is cleared.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.data.Banner;
import com.oblelio.mm.patient.data.BannerManager;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerResultCallback implements ObjectCallback
{
	final HomeFragment outer;
	BannerResultCallback(HomeFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void onResult(int code, Object result)
	{
		if(code == 0)
		{
			try
			{
				JSONObject resultJSON = new JSONObject(result.toString());
				JSONArray bannerArray = resultJSON.getJSONArray("data");
				if(bannerArray != null)
				{
					// Every entry is read once before the list or the stored banners are touched.
					for(int i = 0; i < bannerArray.length(); i++)
					{
						JSONObject entry = bannerArray.getJSONObject(i);
						entry.getString("id");
						entry.getString("image");
						entry.getString("url");
					}
					outer.banners.clear();
					// Marks every stored banner deleted. Each banner received below resets its
					// mark with setIsDelete(0), so deleteMarked at the end removes only banners
					// missing from this response.
					BannerManager.getInstance().markAllDeleted();
					for(int i = 0; i < bannerArray.length(); i++)
					{
						JSONObject banner = bannerArray.getJSONObject(i);
						JSONObject data = banner;
						String bannerId = data.getString("id");
						String bannerImg = data.getString("image");
						Banner bean = new Banner();
						// 重复数据校验
						boolean bExist = BannerManager.getInstance().hasBanner(bannerId);
						boolean bChange = false;
						if(bExist)
						{
							bean = BannerManager.getInstance().findById(bannerId);
							// An existing banner whose image URL changed must download again even
							// though its cached file already exists.
							bChange = !bean.getBannerImage().equals(bannerImg);
						}
						bean.setBannerId(bannerId);
						bean.setBannerImage(bannerImg);
						bean.setBannerUrl(data.getString("url"));
						bean.setBannerType("0");
						bean.setIsDelete(0);
						// Weight follows response order starting at 1; the third entry gets weight
						// 3.
						bean.setWeight(i + 1);
						// 插入数据
						if(bExist)
							BannerManager.getInstance().update(bean);
						else
							BannerManager.getInstance().insert(bean);
						// 缓存图片并根据需求显示
						if(outer.getActivity() != null)
						{
							// The cache file is named by banner id, so a changed image is written
							// over the same path.
							String filePath = FileUtils.getCachePath(outer.getActivity()) + "_BANNER/" + bannerId + ".a";
							if(bChange || !FileUtils.isFileExists(filePath))
								new ImageDownloadTask(bannerImg, filePath, null).execute();
						}
					}
					// The shown list is read back from the store rather than built from the parsed
					// beans, and marked rows are purged only after this read.
					outer.banners = BannerManager.getInstance().queryActive();
					BannerManager.getInstance().deleteMarked();
					// 如果获取的数据为空，则使用默认图片
					if(outer.banners.size() == 0)
					{
						Banner banner = new Banner();
						// Type "-1" tells this placeholder apart from real banners, which are
						// saved with type "0".
						banner.setBannerType("-1");
						outer.banners.add(banner);
					}
					outer.setupBanner();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
