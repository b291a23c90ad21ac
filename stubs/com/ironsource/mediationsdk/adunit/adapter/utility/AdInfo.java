// Stand-in for IronSource's AdInfo (the details of a shown or loaded ad). No member of it is called here.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
