package com.sylarex.remotebox.util;

import java.io.Serializable;

/**
 * Serializable holder for two string fields, with a fixed serialVersionUID.
 */
public class FormatsTableData implements Serializable {
    private static final long serialVersionUID = -5936651509849096141L;
    public String format_string;
    public String crv3;
}
