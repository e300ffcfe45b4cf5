package invalid;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * An entry that can turn invalid (deleted, private or gone) and be removed in a batch: what is sent
 * for it, where, and in which request body.
 */
public interface InvalidItem {

    Object getInvalidBean();

    UrlConfig getInvalidDeleteUrl();

    InvalidInput getInvalidInput();
}
