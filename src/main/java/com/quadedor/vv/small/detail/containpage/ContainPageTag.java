/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.quadedor.vv.small.detail.containpage;

public interface ContainPageTag {

}
