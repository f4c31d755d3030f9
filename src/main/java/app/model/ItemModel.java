package app.model;

import t4.AsyncResult;

/**
 * Both lookups return an AsyncResult instead of a direct value.
 */
public interface ItemModel {

   AsyncResult getId();

   AsyncResult resolve(boolean nested);

}
