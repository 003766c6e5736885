/*
 * Wraps a list of push id strings, created on the first addPhonePushId call and reset to null by
 * clearPhonePushId; GlobalSystemConfig holds one as its system notification push id list.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class PhonePushIdList extends ApiPropertyBase implements Serializable {

    List<String> phone_push_id;

    public PhonePushIdList() {
        super();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public PhonePushIdList(List<String> _phone_push_id_list)
    {
        phone_push_id = _phone_push_id_list;
    }


    public List<String> getPhonePushId() {
        return phone_push_id;
    }

    public void addPhonePushId(String _phone_push_id)
    {
        if (phone_push_id == null)
            phone_push_id = new ArrayList<String>();
        phone_push_id.add(_phone_push_id);
    }

    public void clearPhonePushId() {
        this.phone_push_id = null;
    }
}
