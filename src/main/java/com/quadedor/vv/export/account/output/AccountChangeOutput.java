package com.quadedor.vv.export.account.output;

import androidx.annotation.Keep;

/**
 * The account SDK's token-change payload; stat 0 is a change of the signed-in account.
 */
@Keep
public class AccountChangeOutput {
	public int stat = -1;
}
