// Stand-in for pickview (com.yangchangfu.pickview_lib), which no registry here serves: its Item,
// under the obfuscated name the callers use: a = name, b = child items.
package com.yangchangfu.pickview_lib;

import java.util.List;

public class a_2 {

    public String a;

    public List<a_2> b;
}
