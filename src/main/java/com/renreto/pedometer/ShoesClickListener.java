/*
 * Handles clicks on the Shoes screen: kind 0 closes it, and any other kind opens AddNewShoes on
 * top of it without closing it.
 */
package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;

public final class ShoesClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Shoes activity;

    public ShoesClickListener(Shoes shoes, int type) {
        this.kind = type;
        this.activity = shoes;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.finish();
                break;
            }
            default: {
                // Shoes is not finished here, so it stays in the back stack and returning from
                // AddNewShoes lands back on it.
                Intent intent = new Intent(this.activity, AddNewShoes.class);
                this.activity.startActivity(intent);
                break;
            }
        }
    }

}
