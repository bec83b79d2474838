/*
 * Fetches a dictionary from the user API at most once an hour and turns the matching entry's
 * values into pendant items. The items are stored both as a JSON list in preferences and as an
 * id-keyed table in Dictionary.INSTANCE. Callers register a SuccessCallback through addCallback,
 * which also triggers the request. The callbacks are held weakly, run once after a response
 * arrives, and then the list is emptied. The loading flag stops a second request from starting
 * while one is in flight, and the shared timestamp in AppConstants.longValue enforces the hourly
 * spacing.
 */
package app.draft.db;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.DictDataItem;
import net.evretro.hsj.model.PendantItem;
import net.evretro.hsj.model.result.DictionariesResult;
import net.evretro.hsj.model.result.PendantTable;

import app.text.TextCodec;

import app.api.UserApi;

import app.util3.JsonUtils;
import app.util3.AppPreferences;

import app.listener2.SuccessCallback;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppConstants;

public class HeadPendantLoader {

	public volatile static HeadPendantLoader instance = null;
	public boolean loading;
	/**
	 * Weak references, so a registered callback does not keep its owner alive.
	 */
	public ArrayList<WeakReference<SuccessCallback>> callbacks = new ArrayList<>();

	public static HeadPendantLoader getInstance() {
		if (instance == null) {
			synchronized (HeadPendantLoader.class) {
				if (instance == null) {
					instance = new HeadPendantLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Registration is by identity, so a callback already in the list is not added twice. When the
	 * list already holds 20 entries, the oldest is dropped before the new one is appended.
	 */
	public void addCallback(SuccessCallback callback) {
		boolean registered = false;
		for (WeakReference<SuccessCallback> reference : callbacks) {
			if (reference != null && reference.get() == callback) {
				registered = true;
				break;
			}
		}
		if (!registered) {
			if (callbacks.size() >= 20) {
				callbacks.remove(0);
			}
			callbacks.add(new WeakReference<>(callback));
		}

		if (loading) {
			return;
		}
		// 3600000 ms is one hour. If the last request began 10 minutes ago, the callback is only
		// queued, and it runs when a later request completes.
		if ((System.currentTimeMillis() - AppConstants.longValue) < 3600000) {
			return;
		}

		loading = true;
		// The timestamp is set when the request starts rather than when it succeeds, so a failed
		// request still holds off new requests for an hour.
		AppConstants.longValue = System.currentTimeMillis();
		ArrayList<String> list = new ArrayList<String>();
		list.add(TextCodec.decryptText(""));
		ApiManager.getInstance().createDefaultService(UserApi.class)
			.getDictionaries(list).enqueue(new ApiCallback<DictionariesResult>() {
				@Override
				public void onFailure(ApiCall<DictionariesResult> call, Throwable t) {
					// On failure, the queued callbacks are dropped without being called.
					callbacks.clear();
					loading = false;
				}

				@Override
				public void onResponse(ApiCall<DictionariesResult> call, Response2<DictionariesResult> response) {

					DictionariesResult dictionaries = response.body();
					// Only status 1 is parsed; any other response skips parsing but still notifies
					// the callbacks below.
					if (dictionaries != null && dictionaries.getStatus() == 1) {

						List<DictDataItem> list = dictionaries.getData();
						if (list != null) {

							for (DictDataItem dictDataItem : list) {

								if (dictDataItem == null) {
									continue;
								}

								String key = dictDataItem.getKey();
								if (TextCodec.decryptText("").equals(key)) {

									if (dictDataItem.getValues() != null) {

										try {

											////////////////////////////////////////////////////
											//
											//  取出字典表，存入硬盘文件备用
											//
											PendantTable table = new PendantTable();

											LinkedHashMap<Integer, PendantItem> map = new LinkedHashMap<>();
											table.setMap(map);

											ArrayList<PendantItem> listShadow = new ArrayList<>();

											// Each value is a map from field name to value.
											// Numeric fields go through string conversion and
											// Integer.parseInt, so one malformed number throws,
											// and the catch then skips storing the whole table.
											ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) dictDataItem.getValues();
											for (int i1 = 0; i1 < arrayList.size(); i1++) {
												PendantItem pendantItem = new PendantItem();
												HashMap<String, Object> hashMap = arrayList.get(i1);
												if (hashMap.containsKey(TextCodec.decryptText(""))) {
													pendantItem.setId(Integer.parseInt(hashMap.get(TextCodec.decryptText("")) + ""));
												}
												if (hashMap.containsKey(TextCodec.decryptText(""))) {
													pendantItem.setName(hashMap.get(TextCodec.decryptText("")) + "");
												}
												if (hashMap.containsKey(TextCodec.decryptText(""))) {
													pendantItem.setImageUrl(hashMap.get(TextCodec.decryptText("")) + "");
												}
												if (hashMap.containsKey(TextCodec.decryptText(""))) {
													pendantItem.setMinLevel(Integer.parseInt(hashMap.get(TextCodec.decryptText("")) + ""));
												}
												if (hashMap.containsKey(TextCodec.decryptText(""))) {
													pendantItem.setMinVipLevel(Integer.parseInt(hashMap.get(TextCodec.decryptText("")) + ""));
												}

												// When two items share an id, the map keeps the
												// later item, while listShadow keeps both.
												map.put(pendantItem.getId(), pendantItem);
												listShadow.add(pendantItem);
											}

											String str = JsonUtils.toJsonString(listShadow);

											String str2 = TextCodec.decryptText("");
											AppPreferences.setStringByKey(str2, str + "");

											table.setLastUpdateTime(dictDataItem.getLastUpdateTime());
											Dictionary.INSTANCE.setPendantTable(table);
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										// A matching entry with no values stores an empty string
										// under the preference key.
										String str = TextCodec.decryptText("");
										AppPreferences.setStringByKey(str, "");
									}
								}

							}

						}

					}

					// Callbacks whose targets were collected are skipped.
					for (int i = 0; i < callbacks.size(); i++) {
						WeakReference<SuccessCallback> item = callbacks.get(i);
						if (item != null) {
							SuccessCallback callback = item.get();
							if (callback != null) {
								callback.onSuccess();
							}
						}
					}
					callbacks.clear();

					loading = false;
				}
			});
	}
}
