package com.jd.jdh_chat.ui.config;

import com.jd.dh.uichat_grid.widgets.JDHPageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The function drawer: its cells, columns, and what a tap on a cell does.
 */
public class JDHFunctionConfig {
    public int columns = 4;
    public List<JDHPageGridView.GridItem> items = new ArrayList<>();
    public JDHPageGridView.OnGridItemClickListener listener;
}
