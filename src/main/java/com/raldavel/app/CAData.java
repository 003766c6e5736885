/*
 * Holds a map from each resource class to its list of resource subclasses, built from a server
 * ResourceClassAssociation, and groups a list of subclass names under the classes that contain
 * them.
 */
package com.raldavel.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import garlerix.api.types.ClassAssociationList;
import garlerix.api.types.ResourceClassAssociation;

public class CAData {

	private HashMap<String, List<String>> mCAMap;

	public CAData(ResourceClassAssociation rca) {

		mCAMap = new HashMap<String, List<String>>();
		initCAMap(rca.getAssociations());
	}

	public boolean checkValuesEmpty() {
		if (mCAMap == null || mCAMap.size() == 0)
			return true;
		else
			return false;
	}

	/**
	 * A class with a null subclass holder is skipped; a class listed twice keeps only the later
	 * list.
	 */
	public void initCAMap(ClassAssociationList libList) {

		List<ClassAssociationList.ClassAssociation> caList = libList.getClassAssociations();
		if (caList != null && caList.size() > 0) {
			for (int i = 0; i < caList.size(); i++) {
				ClassAssociationList.ClassAssociation ca = caList.get(i);
				if (ca.getResourceSubClasses() != null) {
					mCAMap.put(ca.getResourceClass(), ca.getResourceSubClasses().getResourceSubClass());
				}
			}
		}
	}

	public HashMap<String, List<String>> groupSubClasses(List<String> resClassList) {

		HashMap<String, List<String>> catSubCatMap = new HashMap<String, List<String>>();

		// Returns an empty map for null input or an empty association map.
		if (resClassList == null || mCAMap == null || mCAMap.size() == 0) {
			return catSubCatMap;
		}

		// Each input subclass is checked against every class, so it lands under each class
		// containing it, and repeats in the input repeat in the output. Example: with {A:[x,y],
		// B:[y]} and input [y, x], the result is {A:[y, x], B:[y]}.
		for (int i = 0; i < resClassList.size(); i++) {

			String resSubClass = resClassList.get(i);

			Iterator<String> iterator = mCAMap.keySet().iterator();
			while (iterator.hasNext()) {
				String category = iterator.next();
				List<String> subCat = mCAMap.get(category);
				if (subCat == null) {
					continue;
				}

				for (String subCategory : subCat) {
					if (resSubClass.compareTo(subCategory) == 0) {
						if (catSubCatMap.get(category) == null) {
							List<String> subCatList = new ArrayList<String>();
							subCatList.add(resSubClass);
							catSubCatMap.put(category, subCatList);
						} else {
							catSubCatMap.get(category).add(resSubClass);
						}
					}
				}
			}
		}

		return catSubCatMap;
	}
}
