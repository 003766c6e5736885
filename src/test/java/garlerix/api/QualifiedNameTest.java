/*
 * These tests check how qualified names are put together: from default-domain, the parent chain
 * and the name, in whichever order parent and name are set, or from a parent fq name given as a
 * list.
 */
package garlerix.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import garlerix.api.types.Cart;
import garlerix.api.types.CartGroup;
import garlerix.api.types.Customer;
import garlerix.api.types.CustomerDevice;
import garlerix.api.types.Project;

public class QualifiedNameTest {
    @Test
    public void nameAndParentInEitherOrder() {
        Project project = new Project();
        project.setName("p");
        assertEquals(Arrays.asList("default-domain", "p"), project.getQualifiedName());

        Customer customer = new Customer();
        customer.setName("login");
        // With no parent set, a customer falls under default-project.
        assertEquals(Arrays.asList("default-domain", "default-project", "login"), customer.getQualifiedName());
        customer.setParent(project);
        assertEquals(Arrays.asList("default-domain", "p", "login"), customer.getQualifiedName());
        assertEquals("project", customer.getParentType());

        CartGroup group = new CartGroup();
        group.setParent(customer);
        group.setName("g");
        Cart cart = new Cart();
        cart.setParent(group);
        cart.setName("c");
        // Each level adds its name: project p, customer login, cart group g, then cart c.
        assertEquals(Arrays.asList("default-domain", "p", "login", "g", "c"), cart.fqNameToList());
        assertEquals("cart-group", cart.getParentType());
    }

    @Test
    public void parentFqAndParsing() {
        CustomerDevice device = new CustomerDevice();
        // An explicit parent fq name replaces the default-domain prefix entirely.
        device.setParentFq(Arrays.<Object>asList("gsc", "default-android-phone"));
        device.setParentType("device");
        device.setName("id");
        assertEquals(Arrays.asList("gsc", "default-android-phone", "id"), device.fqNameToList());

        // a parent rebuilt from a loaded fq name carries the parent part and type
        Customer reduced = new Customer();
        reduced.setName("login");
        Customer loaded = new Customer();
        loaded.setParentFq(Arrays.asList("d", "proj"));
        loaded.setName("login");
        // The parent comes from loaded's fq list ["d", "proj"], and its type is reported as
        // project.
        reduced.setParent(loaded.getParent());
        assertEquals(Arrays.asList("d", "proj", "login"), reduced.getQualifiedName());
        assertEquals("project", reduced.getParentType());
    }
}
