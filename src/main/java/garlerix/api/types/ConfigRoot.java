/*
 * Sits at the top of the object hierarchy. Its type string "config-root" is what CityData names as
 * its default parent type, while its own default parent type is null and its default parent list
 * is empty. It holds a display name and five lists of references: city data, business data, global
 * system configs, global templates and domains.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class ConfigRoot extends ApiObjectBase {
    private String display_name;
    /**
     * These five reference lists have only getters, which return the stored list itself; each
     * stays null until assigned.
     */
    private List<ObjectReference<ApiPropertyBase>> city_datas;
    private List<ObjectReference<ApiPropertyBase>> business_datas;
    private List<ObjectReference<ApiPropertyBase>> global_system_configs;
    private List<ObjectReference<ApiPropertyBase>> global_templates;
    private List<ObjectReference<ApiPropertyBase>> domains;

    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of();
    }

    @Override
    public String getDefaultParentType() {
        return null;
    }

    @Override
    public String getType() {
        return "config-root";
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getCityDatas() {
        return city_datas;
    }

    public List<ObjectReference<ApiPropertyBase>> getBusinessDatas() {
        return business_datas;
    }

    public List<ObjectReference<ApiPropertyBase>> getGlobalSystemConfigs() {
        return global_system_configs;
    }

    public List<ObjectReference<ApiPropertyBase>> getGlobalTemplates() {
        return global_templates;
    }

    public List<ObjectReference<ApiPropertyBase>> getDomains() {
        return domains;
    }
}
