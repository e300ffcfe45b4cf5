package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The author's statement shown under a video (the text of the statement label).
 */
@Keep
public class AuthorStatementDTO {

    public String authorStatement;
}
