/*
 * This test checks that removeSponsoredPackage drops a reference only when both the package and
 * the link data given match one added earlier.
 */
package garlerix.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import garlerix.api.types.Deal;
import garlerix.api.types.SponsoredPackage;
import garlerix.api.types.SponsoredPackageLinkData;

public class ObjectReferenceTest {
    @Test
    public void removeMatchesAnEqualRebuiltReference() {
        SponsoredPackage a = new SponsoredPackage();
        a.setName("a");
        SponsoredPackage b = new SponsoredPackage();
        b.setName("b");
        SponsoredPackageLinkData link = new SponsoredPackageLinkData();
        Deal deal = new Deal();
        deal.addSponsoredPackage(a, link);
        deal.addSponsoredPackage(b, null);
        // A freshly made link data does not match the one added with a, so nothing is removed and
        // both references stay.
        deal.removeSponsoredPackage(a, new SponsoredPackageLinkData());
        assertEquals(2, deal.getSponsoredPackage().size());
        deal.removeSponsoredPackage(a, link);
        deal.removeSponsoredPackage(b, null);
        assertEquals(0, deal.getSponsoredPackage().size());
    }
}
