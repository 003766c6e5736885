package garlerix.api;

import java.io.Serializable;

/**
 * Base class for all API types.
 */
public abstract class ApiPropertyBase implements Serializable {

}
