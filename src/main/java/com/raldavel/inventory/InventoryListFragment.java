/*
 * Shows a provider's real-estate inventory as a sortable list built from the JSON inventory sheet
 * on a static Provider. The static provider, deal and invFragment fields are shared by the static
 * entry points and the live fragment. setProvider or updateProvider must run before the list is
 * built, and sortBy and refreshInventory need onActivityCreated to have stored invFragment first.
 * Each build reparses the sheet through buildInventory into InventoryModel objects and a fresh
 * InventoryAdapter. A refresh sends a server request with invFragment as the receiver, and
 * handleRefresh merges the returned inventory and rebuilds the list.
 */
package com.raldavel.inventory;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.JsonDataHandler;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

import garlerix.api.types.Deal;
import garlerix.api.types.Provider;

import org.json.JSONArray;

public class InventoryListFragment extends ListFragment implements FragmentInterface {
	
	/**
	 * Static, so shared by every instance and the static methods; the list always reflects the
	 * last value given to setProvider or updateProvider.
	 */
	static Provider provider = null;
	static Deal deal = null;
	/**
	 * Only read in onActivityCreated; while it is false, the list is built as soon as the activity
	 * exists.
	 */
	static boolean refresh = false;
	static InventoryListFragment invFragment = null;
	
	
	public static void setProvider(Provider provider) {
		InventoryListFragment.provider = provider;
	}
	
	/**
	 * When a provider is already held, only its inventory JSON is replaced. The rest of that
	 * object stays as it was, and the incoming object is not kept.
	 */
	public static void updateProvider(Provider provider) {
		if (InventoryListFragment.provider == null) {
			InventoryListFragment.provider = provider;
		} else {
			InventoryListFragment.provider.setRealEstateInventory(provider.getRealEstateInventory());
		}
	}
	
	public static void setDeal(Deal deal) {
		InventoryListFragment.deal = deal;
	}
	
	JsonDataHandler jsonDataHandler;

    public static void sortBy(String sortKey) {
        if (!Utils.isValidString(sortKey)) {
            return;
        }

        // The list is rebuilt from the provider data rather than taken from the current adapter,
        // so each sort starts from sheet order and the deal filter is applied again.
        LinkedList<InventoryModel> inventory = invFragment.buildInventory();

        if (null==inventory || inventory.size() <= 0) {
            return;
        }

        // Element 0 is taken out so it stays on top. When the sheet has only one row there is no
        // header and this is a data row, which simply goes back to the top.
        InventoryModel header = inventory.get(0);
        inventory.remove(0);

        // Each branch compares with String.compareTo, which is case-sensitive and goes character
        // by character: "Unit 10" sorts before "Unit 2", and "B" before "a".
        if (sortKey.compareTo("Status") == 0) {
            Collections.sort(inventory, new Comparator<InventoryModel>() {
                @Override
                public int compare(InventoryModel lhs, InventoryModel rhs) {
                    if (lhs.specialRow) {
                            return -1;
                    } else if (rhs.specialRow) {
                        return 1;
                    }
                    return lhs.status.compareTo(rhs.status);
                }
            });
        } else if (sortKey.compareTo("Unit Name") == 0) {
            Collections.sort(inventory, new Comparator<InventoryModel>() {
                @Override
                public int compare(InventoryModel lhs, InventoryModel rhs) {
                    if (lhs.specialRow) {
                        return -1;
                    } else if (rhs.specialRow) {
                        return 1;
                    }
                    return lhs.name.compareTo(rhs.name);
                }
            });
        } else if (sortKey.compareTo("Unit Number") == 0) {
            Collections.sort(inventory, new Comparator<InventoryModel>() {
                @Override
                public int compare(InventoryModel lhs, InventoryModel rhs) {
                    if (lhs.specialRow) {
                        return -1;
                    } else if (rhs.specialRow) {
                        return 1;
                    }
                    return lhs.subName.compareTo(rhs.subName);
                }
            });
        }

        inventory.add(0, header);
        InventoryAdapter adapter = new InventoryAdapter(invFragment.getActivity(),
                inventory);
        invFragment.setListAdapter(adapter);
    }

	public LinkedList<InventoryModel> buildInventory() {
		LinkedList<InventoryModel> inventory = new LinkedList<InventoryModel>();

		if (null == provider) {
			return inventory;
		}
		
		// The field is reset on each build, so a provider with no inventory text leaves it null
		// and the method returns an empty list.
		jsonDataHandler = null;
		if ( Utils.isValidString(provider.getRealEstateInventory())) {
			jsonDataHandler = new JsonDataHandler(provider.getRealEstateInventory());
        }
		
		if (null == jsonDataHandler) {
			return inventory;
		}
		
		JSONArray inventoryJA = jsonDataHandler.getSheet("inventory");
		if (null == inventoryJA) {
			return inventory;
		}

        ArrayList<String> predefColumns = new ArrayList<String>();
        predefColumns.add("Unit Name");
        predefColumns.add("Unit Number");
        predefColumns.add("Status");
        predefColumns.add("Assigned Customer");
        predefColumns.add("Interested Customers");
        predefColumns.add("Booking Fee");
        predefColumns.add("Booking Id");
        predefColumns.add("Booking Fee Paid");
        predefColumns.add("Remarks");
        predefColumns.add("Sales Id");

        // Both lists start as the sheet's column names. The second is cut down to the columns
        // outside the ten predefined ones and is handed to each model as its custom parameters.
        ArrayList<String> prefixedColumns = jsonDataHandler.getColumnNames(inventoryJA);
        ArrayList<String> customColumns = jsonDataHandler.getColumnNames(inventoryJA);

        if (null!=customColumns && customColumns.size() > 0) {
            customColumns.removeAll(predefColumns);
        }

        // A header is added only when the sheet has more than one row, so a single unit is listed
        // without sort links.
        if (inventoryJA.length() > 1) {
            InventoryModel header = new InventoryModel("Name", "Unit", "Status"
                    , null, provider, null);
            header.specialRow = true;
            inventory.add(header);
        }

		for (int i = 0; i < inventoryJA.length(); i++) {
			HashMap<String, String> row = jsonDataHandler.getRow(
					inventoryJA, i, prefixedColumns);
			if (null==row) {
				continue;
			}

			String unitName = row.get("Unit Name");
            // Rows whose unit name is "na", in any case and with surrounding spaces, are left out.
            if (unitName.toLowerCase().trim().compareTo("na")==0) {
                continue;
            }

            String subName = row.get("Unit Number");
			// With a deal set, only the unit the deal names is kept. For example, provider "Oak"
			// and unit "A1" give "oak@a1__auto__", which must equal the deal name exactly, case
			// included. If any of the three names is empty, no filtering happens.
			if (null!=deal && Utils.isValidString(deal.getName())
                    && Utils.isValidString(provider.getName())
                    && Utils.isValidString(unitName)) {
                String subKey = provider.getName().toLowerCase()
                        + "@" + unitName.toLowerCase() + "__auto__";
                if (deal.getName().compareTo(subKey)!=0) {
                    continue;
                }
			}

			String status = row.get("Status");
			inventory.add(new InventoryModel(unitName, subName, status, row
					, provider, customColumns));
		}

        return inventory;
	}
	
	public void refreshProvider() {
		
	}

	public void handleRefresh(Provider mydata, String status) {
		// A null status counts as failure, like "error"; in that case the current list is left as
		// it is.
		if (null != mydata && null!= status && status.compareTo("error") != 0) {
			Toast.makeText(MainCore.sActivity.getApplicationContext(),
					"Inventory is Refreshed",
					Toast.LENGTH_LONG).show();
			updateProvider(mydata);
		} else {
			Toast.makeText(MainCore.sActivity.getApplicationContext(),
					"Could not Refresh Inventory Data. Server may be temporarly down. Please Retry Later",
					Toast.LENGTH_LONG).show();
			return;			
		}
		
		LinkedList<InventoryModel> inventory = buildInventory();
		InventoryAdapter adapter = new InventoryAdapter(getActivity(), inventory);
		setListAdapter(adapter);		
	}
	
	public static void refreshInventory() {
		ObjectTransporter object = ObjectTransporter
                .getObjectTransporter();
        try {
            // A null provider makes getUuid throw before the progress toast, so the catch below
            // shows the error toast instead.
            String postData = ServerUtility
                    .buildRefreshInventoryJsonString(provider
                            .getUuid());
    		Toast.makeText(MainCore.sActivity.getApplicationContext(), "Refresh is in Progress, Please wait",
    				Toast.LENGTH_SHORT).show();
            object.serverConnect.serverConnectAction(postData,
                    51,
                    invFragment);
        } catch (Exception e) {
    		Toast.makeText(MainCore.sActivity.getApplicationContext(), "Error While Refreshing Inventory",
    				Toast.LENGTH_LONG).show();        	
        }
        
	}

    /**
     * Parses the sheet like buildInventory but without the header or deal filter. Returns the
     * first row whose unit name and unit number both equal the arguments exactly; returns null
     * when there is no provider, no inventory data or no match.
     */
    public static InventoryModel getInventoryItem(String unitName, String subName) {
        if (null == provider) {
            return null;
        }

        JsonDataHandler jdh = null;

        if ( Utils.isValidString(provider.getRealEstateInventory())) {
            jdh = new JsonDataHandler(provider.getRealEstateInventory());
        }

        if (null == jdh) {
            return null;
        }

        JSONArray inventoryJA = jdh.getSheet("inventory");
        if (null == inventoryJA) {
            return null;
        }

        ArrayList<String> predefColumns = new ArrayList<String>();
        predefColumns.add("Unit Name");
        predefColumns.add("Unit Number");
        predefColumns.add("Status");
        predefColumns.add("Assigned Customer");
        predefColumns.add("Interested Customers");
        predefColumns.add("Booking Fee");
        predefColumns.add("Booking Id");
        predefColumns.add("Booking Fee Paid");
        predefColumns.add("Remarks");
        predefColumns.add("Sales Id");

        ArrayList<String> prefixedColumns = jdh.getColumnNames(inventoryJA);
        ArrayList<String> customColumns = jdh.getColumnNames(inventoryJA);

        if (null!=customColumns && customColumns.size() > 0) {
            customColumns.removeAll(predefColumns);
        }

        for (int i = 0; i < inventoryJA.length(); i++) {
            HashMap<String, String> row = jdh.getRow(
                    inventoryJA, i, prefixedColumns);
            if (null==row) {
                continue;
            }

            String rowUnitName = row.get("Unit Name");
            if (rowUnitName.toLowerCase().trim().compareTo("na")==0) {
                continue;
            }

            String unitSubName = row.get("Unit Number");
            String status = row.get("Status");
            if (rowUnitName.compareTo(unitName)!=0 || unitSubName.compareTo(subName)!=0) {
                continue;
            }

            return new InventoryModel(rowUnitName, unitSubName, status, row
                    , provider, customColumns);
        }

        return null;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	    if (!refresh) {
		    LinkedList<InventoryModel> inventory = buildInventory();		
		    InventoryAdapter adapter = new InventoryAdapter(getActivity(), inventory);
		    setListAdapter(adapter);		    			
	    }

        // Stored after the adapter is set, so the static sortBy and refreshInventory act on the
        // most recently created fragment.
        invFragment =  this;
	    setEmptyText("No Inventory found. Check back later!");
	}


	public InventoryAdapter getAdapter() {
		return (InventoryAdapter)this.getListAdapter();
	}
	
	@Override
	public String getTitle() {
		// For a provider whose display name is "Oak", this gives "Oak Inventory Data".
		String title = "Inventory Data";
		if (null != provider) {
			title = provider.getDisplayName() + " " + title;
		}
		return title;
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        InventoryModel inv = (InventoryModel)getListAdapter().getItem(position);
	}

	
}
