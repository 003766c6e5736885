/*
 * Holds the app's supported resource classes ordered by rank from high to low, plus a display
 * image uri for each class, both rebuilt from AppData by setResourceClassInfo. Until a call gets
 * past its null checks, both getters return null.
 */
package com.raldavel.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garlerix.api.types.AppData;
import garlerix.api.types.ResourceClassInfoList;

public class ResourceClassDatabase {
	private List<String> resClassList = null;// Rank ordered list of resourceClass
	// from the AppData.
	private HashMap<String, String> resClassImageMap = null;// resourceClass ->
	// Image link

	private void addToResourceClass(int slot, String resClass, List<Integer> rank, int value) {
		// Keeps resClassList and the rank list parallel by inserting into both at the same slot.
		resClassList.add(slot, resClass);
		rank.add(slot, value);
	}

	/**
	 * The old collections are replaced only after every null check passes. A supported class with
	 * no matching info entry, or with a missing image uri or rank, is left out.
	 */
	public void setResourceClassInfo(AppData appData) {
		if ((appData == null) || (appData.getAppSupportedResourceClasses() == null)
				|| (appData.getAppSupportedResourceClasses().getResourceClass() == null)) {
			return;
		}
		if ((appData.getAppResourceClassData() == null)
				|| (appData.getAppResourceClassData().getResourceClassInfo() == null)) {
			return;
		}

		resClassList = new ArrayList<String>();
		resClassImageMap = new HashMap<String, String>();

		List<String> curResClassList = appData.getAppSupportedResourceClasses()
				.getResourceClass();
		List<ResourceClassInfoList.ResourceClassInfo> curResClassInfoList = appData.getAppResourceClassData()
				.getResourceClassInfo();
		List<Integer> rankList = new ArrayList<Integer>();
		int curPos = 0;

		for (String curResClass : curResClassList) {
			for (ResourceClassInfoList.ResourceClassInfo resClassInfo : curResClassInfoList) {
				if (!curResClass.equals(resClassInfo.getResourceClass())) {
					continue;
				}

				if ((resClassInfo.getDisplayImage() == null)
						|| (resClassInfo.getDisplayImage().getUri() == null)
						|| (resClassInfo.getRank() == null)) {
					Log.e("GetResourceClass", "Image link/Rank is null for resClass "
							+ curResClass);
					break;
				}

				// Ranking based adding to the resourceClass list.
				if (curPos != 0) {
					// Check for ranking to get the element added into the right
					// place...

					int slot = 0;
					for (; slot < curPos; slot++) {
						int used = rankList.get(slot);
						// Inserts before the first placed class whose rank is not higher, so an
						// equal rank goes ahead of earlier classes. For example, ranks 5, 3, 5 for
						// A, B, C give C, A, B.
						if (resClassInfo.getRank() >= used) {
							addToResourceClass(slot, curResClass, rankList,
									resClassInfo.getRank());
							break;
						}
					}
					if (slot == curPos) {
						// The rank of the current image element is smaller than
						// all the other elements, hence added at the end of the
						// list...
						addToResourceClass(slot, curResClass, rankList,
								resClassInfo.getRank());
					}
				} else {
					addToResourceClass(curPos, curResClass, rankList,
							resClassInfo.getRank());
				}

				resClassImageMap.put(curResClass, resClassInfo.getDisplayImage()
						.getUri());
				// curPos counts the placed classes, so it always equals the size of both parallel
				// lists.
				curPos++;
				break;
			}
		}
	}

	public List<String> getResourceClasses() {
		return this.resClassList;
	}

	public String getResClassImageUri(String resClass) {
		if (null == resClassImageMap) {
			return null;
		}
		return resClassImageMap.get(resClass);
	}
}
