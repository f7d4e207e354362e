/*
 * Renders one list row that shows a shipment type label. The model carries an integer type, and
 * createViewHolder inflates the layout into a holder whose text view ButterKnife binds. bindView
 * then picks the label string from that integer.
 */
package ru.zenrivia.store.address.shipment.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

public class ShipmentTypeRendererView extends RendererView<ShipmentTypeRendererView.ShipmentTypeRendererModel, ShipmentTypeRendererView.ShipmentTypeRendererHolder> {

    public ShipmentTypeRendererView(Context context, int rendererType) {
        super(context, rendererType);
    }

    @Override
    public void bindView(ShipmentTypeRendererModel data, ShipmentTypeRendererHolder rendererHolder, int position)
    {
        // Type 1 shows the favorite label and 0 the immediate label. Any other value sets empty
        // text, so a recycled holder does not keep the previous row's label.
        if (data.getShipmentType() == 1)
            rendererHolder.mTextView.setText(R.string.shipment_type_favorite);
        else if (data.getShipmentType() == 0)
            rendererHolder.mTextView.setText(R.string.shipment_type_immediate);
        else
            rendererHolder.mTextView.setText("");
    }

    @Override
    public ShipmentTypeRendererHolder createViewHolder(ViewGroup parent) {
        return new ShipmentTypeRendererHolder(inflate(parent));
    }

    public static class ShipmentTypeRendererModel implements RendererModel {
        /**
         * The layout resource id is also the value getType returns for every model of this kind.
         */
        public static final int TYPE = R.layout.shipment_address_type_holder;

        private final int mShipmentType;

        public ShipmentTypeRendererModel(int shipmentType) {
            mShipmentType = shipmentType;
        }

        @Override
        public String getId() {
            // The id is the type as text, for example 0 gives "0", so two models with the same
            // type share an id.
            return String.valueOf(mShipmentType);
        }

        @Override
        public int getType() {
            return TYPE;
        }

        public int getShipmentType() {
            return mShipmentType;
        }

    }

    class ShipmentTypeRendererHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shipment_type_text)
        TextView mTextView;

        ShipmentTypeRendererHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
