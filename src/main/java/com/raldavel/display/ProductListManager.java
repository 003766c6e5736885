/*
 * Chooses between stored product lists and server reads of "resource" objects, keyed by category,
 * sub-category, provider or nothing. Each method gets its ShowProductsDatabase from the
 * ObjectDatabase and checks whether the key matches and whether the list is stale. It then
 * redisplays the cache or builds a query, clears or marks the database pending, and dispatches the
 * read.
 */
package com.raldavel.display;

import android.util.Log;

import com.raldavel.database.ObjectDatabase;
import com.raldavel.database.ShowProductsDatabase;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

public class ProductListManager {
	ObjectTransporter ot;
	ObjectDatabase odb;

	public ProductListManager() {
		ot = ObjectTransporter.getObjectTransporter();
		odb = ot.objectDatabase;
	}

	/**
	 * The database is obtained per category. It is used only if its opaque key equals the category
	 * and it is not stale. Otherwise the category goes in the first filter position of the query.
	 */
	public void showProductsOfProductCatgeory(String productCategory) {
		if (!Utils.isValidString(productCategory))
			return;

		ShowProductsDatabase showDb;

		showDb = odb.getShowProductsDbObject(18, productCategory);
		if (Utils.isValidString(showDb.getOpaqueData())) {
			String uuidStr = showDb.getOpaqueData();
			if (uuidStr.equals(productCategory)) {
				if (showDb.needToReadAgain() == false) {
					showCachedProducts(productCategory);
					return;
				}
			}
		}

		String jsonString = ServerUtility.buildGetProductsJsonString(productCategory, null);
		Log.v("products-resSubClass", jsonString);
		showDb.setReqInProgress();
		ot.serverRead.serverInterfaceRead(productCategory, "resource", 18, 18, jsonString);
	}

	/**
	 * Differs from the category variant in three ways. The value goes in the second (sub-category)
	 * position. The database is cleared before the read, so old products are not mixed with new
	 * ones. globalApp.onLocationChange is also called.
	 */
	public void showProductsOfProductSubCatgeory(String productCategory) {
		if (!Utils.isValidString(productCategory))
			return;

		ShowProductsDatabase showProductsDb = odb.getShowProductsDbObject(18, productCategory);
		if (showProductsDb != null) {
			if (Utils.isValidString(showProductsDb.getOpaqueData())) {
				String uuidStr = showProductsDb.getOpaqueData();
				if (uuidStr.equals(productCategory)) {
					if (showProductsDb.needToReadAgain() == false) {
						showCachedProducts(productCategory);
						return;
					}
				}
			}
		}

		String jsonString = ServerUtility.buildGetProductsJsonString(null, productCategory);
		Log.d("products-resSubClass", jsonString);
		showProductsDb.clear();
		showProductsDb.setReqInProgress();
		ot.serverRead.serverInterfaceRead(productCategory, "resource", 18, 18, jsonString);
		ot.globalApp.onLocationChange();
	}

	/**
	 * Slot 23 serves from cache only when its resource list exists and is not stale; otherwise it
	 * is cleared and refetched with no key.
	 */
	public void showProductsAll() {
		ShowProductsDatabase showProductsDb = odb.getShowProductsDbObject(23);
		if (showProductsDb != null && showProductsDb.getShowList("resource") != null) {
			if (showProductsDb.needToReadAgain() == false) {
				showCachedProducts();
				return;
			}
		}

		String jsonString = ServerUtility.buildGetProductsJsonString();

		showProductsDb.clear();
		showProductsDb.setReqInProgress();
		ot.serverRead.serverInterfaceRead(null, "resource", 18, 23, jsonString);
		ot.globalApp.onLocationChange();
	}

	/**
	 * The two overloads redisplay the category-keyed slot 18 and the unkeyed slot 23 respectively.
	 */
	public void showCachedProducts(String productCategory) {
		ot.objectDatabase.displayItemsByEvent(18, "resource", productCategory);
	}

	public void showCachedProducts() {
		ot.objectDatabase.displayItemsByEvent(23, "resource");
	}

	/**
	 * Slot 27 is keyed by both the provider and the sub-category, and both go into the query and
	 * the read (query 66). The opaque check compares only against the sub-category.
	 */
	public void showStoreProductsOfProductSubCatgeory(String providerId, String productCategory) {
		if (!Utils.isValidString(productCategory))
			return;

		ShowProductsDatabase subcategoryStoreProductsDb = odb.getShowStoreProductsDbObject(27, providerId, productCategory);
		if (subcategoryStoreProductsDb != null) {
			if (Utils.isValidString(subcategoryStoreProductsDb.getOpaqueData())) {
				String uuidStr = subcategoryStoreProductsDb.getOpaqueData();
				if (uuidStr.equals(productCategory)) {
					if (subcategoryStoreProductsDb.needToReadAgain() == false) {
						showCachedStoreProducts(providerId, productCategory);
						return;
					}
				}
			}
		}

		String jsonString = ServerUtility.buildGetProductsJsonString(null, productCategory, providerId);
		Log.d("products-store-subClass", jsonString);
		subcategoryStoreProductsDb.clear();
		subcategoryStoreProductsDb.setReqInProgress();
		ot.serverRead.serverInterfaceRead(providerId, productCategory, "resource", 66, 27, jsonString);
	}

	/**
	 * Per-provider list in slot 28, reusing the cache under the same rule as showProductsAll; the
	 * read passes a null category.
	 */
	public void showStoreProductsAll(String providerId) {
		ShowProductsDatabase storeProductsDb = odb.getShowStoreProductsDbObject(28, providerId);
		if (storeProductsDb != null && storeProductsDb.getShowList("resource") != null) {
			if (storeProductsDb.needToReadAgain() == false) {
				showCachedStoreProducts(providerId);
				return;
			}
		}

		String jsonString = ServerUtility.buildGetProductsJsonString(null, null, providerId);

		storeProductsDb.clear();
		storeProductsDb.setReqInProgress();
		ot.serverRead.serverInterfaceRead(providerId, null, "resource", 66, 28, jsonString);
	}

	public void showCachedStoreProducts(String providerId, String productCategory) {
		ot.objectDatabase.displayItemsByEvent(27, "resource", providerId, productCategory);
	}

	public void showCachedStoreProducts(String providerId) {
		ot.objectDatabase.displayItemsByEvent(28, "resource", providerId, null);
	}
}
