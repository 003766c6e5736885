/*
 * Holds a list of name-and-Image pairs, created by whichever add method runs first and reset to
 * null by clearSocialUrlIcon. Entries keep insertion order, and duplicate names are allowed
 * because nothing checks them.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class SocialURLIconMapList extends ApiPropertyBase implements Serializable {

    List<SocialURLIconMap> social_url_icon;

    public SocialURLIconMapList() {
    }

    public SocialURLIconMapList(
        List<SocialURLIconMap> socialUrlIcon
    ) {
        // Adopts the caller's list rather than copying it, so both sides see later additions.
        this.social_url_icon = socialUrlIcon;
    }

    public List<SocialURLIconMap> getSocialUrlIcon() {
        return this.social_url_icon;
    }

    public void addSocialUrlIcon(SocialURLIconMap data) {
        if(social_url_icon == null) 
            social_url_icon = new ArrayList<SocialURLIconMap>();

        social_url_icon.add(data);
    }

    public void clearSocialUrlIcon() {
        social_url_icon = null;
    }

    /**
     * Builds a SocialURLIconMap from the name and the Image reference and appends it; the Image is
     * not copied.
     */
    public void addSocialUrlIcon(
        String name,
        Image icon
    ) {
        if(social_url_icon == null) 
            social_url_icon = new ArrayList<SocialURLIconMap>();

        social_url_icon.add(new SocialURLIconMap(
            name,
            icon
        ));
    }

    public static class SocialURLIconMap implements Serializable {

        String name;
        Image icon;

        public SocialURLIconMap() {
        }

        public SocialURLIconMap(
            String name,
            Image icon
        ) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Image getIcon() {
            return icon;
        }

        public void setIcon(Image icon) {
            this.icon = icon;
        }

    }

}
