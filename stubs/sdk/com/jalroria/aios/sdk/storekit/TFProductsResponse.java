// Stand-in for the TF ("tongfang") store SDK: TFProductsResponse, the products found for a
// request (in requested order) and the requested codes the store did not return.
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFProduct;

import java.util.ArrayList;

public class TFProductsResponse {
    public ArrayList<TFProduct> tfProductList;
    public ArrayList<String> nonproductids;
}
