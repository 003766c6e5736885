/*
 * Builds, from app data, a list of resource subclasses ordered by rank from highest to lowest,
 * plus a map from each listed subclass to its display image URI. setResourceSubClassInfo has to
 * run before the getters return anything; until then getResourceSubClasses and getResClassImageUri
 * both return null. A subclass is listed only when it is in the supported list, has a matching
 * info entry, and that entry carries both an image URI and a rank.
 */
package com.raldavel.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garlerix.api.types.AppData;
import garlerix.api.types.ResourceSubClassInfoList;

public class ResourceSubClassDatabase {
    private List<String> resSubClassList = null;
    private HashMap<String , String> resSubClassImageMap = null;
    private HashMap<String,String> subClassToClassMap;

    /**
     * Inserts at position i in both lists, so resSubClassList and rankList stay aligned index by
     * index.
     */
    private void addToResourceSubClass(int i , String subClass , List<Integer> rankList ,
                                       int rank) {
        resSubClassList.add(i, subClass);
        rankList.add(i, rank);
    }

    /**
     * Returns early if either the supported list or the info list is missing, and any earlier list
     * and map stay in place. Otherwise both are rebuilt from scratch.
     */
    public void setResourceSubClassInfo( AppData appData ) {
        if (appData == null ||
                appData.getAppSupportedResourceSubClasses() == null ||
                appData.getAppSupportedResourceSubClasses().getResourceSubClass() == null)
            return;

        if(appData.getAppResourceSubClassData() == null ||
                appData.getAppResourceSubClassData().getResourceSubClassInfo() == null)
            return;

        resSubClassList = new ArrayList<String>();
        resSubClassImageMap = new HashMap<String,String>();
        List<String> supportedSubClassList =  appData.getAppSupportedResourceSubClasses().
                getResourceSubClass();
        List<ResourceSubClassInfoList.ResourceSubClassInfo> resourceSubClassInfoList = appData.
                getAppResourceSubClassData().
                getResourceSubClassInfo();

        // Ranks kept parallel to resSubClassList, sorted from highest to lowest
        List<Integer> rankList = new ArrayList<Integer>();
        // j counts the entries added so far, so it always equals rankList.size().
        int j = 0;
        // A subclass named twice in the supported list is inserted twice, while its map entry is
        // simply overwritten.
        for (String subClass : supportedSubClassList) {
            for (ResourceSubClassInfoList.ResourceSubClassInfo info : resourceSubClassInfoList ) {
                String supportedSubClass = info.getResourceSubClass();
                if (subClass.equals(supportedSubClass)) {
                    if(( info.getDisplayImage() != null ) && ( info.getDisplayImage().getUri() != null ) &&
                            info.getRank() != null ) {
                        if(j != 0 ) {
                            int k;
                            int rank = info.getRank();
                            // The new subclass goes before the first entry whose rank is lower or
                            // equal, so a later subclass with an equal rank lands ahead of earlier
                            // ones. Example: ranks arriving as 5, 9, 5 give [5], then [9, 5], then
                            // the second 5 stops at index 1 (5 >= 5) and goes ahead of the first
                            // 5.
                            for (k = 0; k < j; k++) {
                                Integer curRank = rankList.get(k);
                                if (rank >= curRank) {
                                    addToResourceSubClass(k, subClass, rankList, rank);
                                    break;
                                }
                            }
                            // No stored rank was lower or equal, so the subclass is appended at
                            // the end.
                            if (k == j) {
                                addToResourceSubClass(k, subClass, rankList, rank);

                            }
                        } else {
                            addToResourceSubClass(j, subClass, rankList, info.getRank());
                        }
                        String imageLink = info.getDisplayImage().getUri();
                        resSubClassImageMap.put( subClass , imageLink);
                        j++;
                    } else {
                        Log.e("GetResourceSubClass","Image link/Rank is null for resSubClass "
                                + subClass);
                    }
                    // Only the first info entry whose subclass matches is examined; a later
                    // matching entry that does have an image and rank is never reached.
                    break;
                }
            }
        }

        return;
    }

    public List<String> getResourceSubClasses( ) {
       return resSubClassList;
    }

    public String getResClassImageUri(String subClass) {
        if(resSubClassImageMap != null) {
            return resSubClassImageMap.get(subClass);
        }
        return null;
    }
}
