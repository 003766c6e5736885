/*
 * These tests check how ApiSerializer writes a sparse object, wrapped under its type key, and how
 * its deserializer reads a Provider with deal back-references.
 */
package garlerix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldavel.httpconn.ApiSerializer;

import org.junit.Test;

import garlerix.api.types.Customer;
import garlerix.api.types.Project;
import garlerix.api.types.Provider;

public class ApiSerializerTest {
    @Test
    public void sparseObjectIsWrappedWithoutNulls() {
        Project project = new Project();
        project.setName("p");
        Customer customer = new Customer();
        customer.setParent(project);
        customer.setName("login");
        customer.setUuid("u");
        customer.setIsAdmin(1);
        // Unset fields are left out, the object sits under "customer", and fq_name is built from
        // the parent's name: default-domain, p, login.
        assertEquals("{\"customer\":{\"customer_is_admin\":1,\"uuid\":\"u\",\"name\":\"login\","
                + "\"fq_name\":[\"default-domain\",\"p\",\"login\"],\"parent_type\":\"project\"}}",
                ApiSerializer.serializeObject("customer", customer));
    }

    @Test
    public void deserializerReadsTransientBackRefs() {
        // The name is not in the JSON; "s" comes from the last part of fq_name.
        Provider provider = ApiSerializer.getDeserializer().fromJson(
                "{\"uuid\":\"pu\",\"fq_name\":[\"d\",\"p\",\"s\"],\"deal_back_refs\":[{\"to\":[\"d\",\"p\",\"b\",\"x\"],\"uuid\":\"du\",\"attr\":{}}]}",
                Provider.class);
        assertEquals("s", provider.getName());
        assertEquals("du", provider.getDealBackRefs().get(0).getUuid());
        // An empty attr object {} is read back as null.
        assertNull(provider.getDealBackRefs().get(0).getAttr());
    }
}
