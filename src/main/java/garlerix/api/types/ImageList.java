/*
 * Wraps a list of Image values; getImage returns the held list, or null before assignment.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.List;

import garlerix.api.ApiPropertyBase;

/**
 * List of images.
 */
public class ImageList extends ApiPropertyBase implements Serializable {
    List<Image> image;

    public ImageList() {
        super();
    }

    public List<Image> getImage() {
        return image;
    }
}
