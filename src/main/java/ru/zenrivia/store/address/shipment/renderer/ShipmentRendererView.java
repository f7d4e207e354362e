/*
 * Renders one shipment address as a list row. ShipmentRendererModel wraps a ShipmentAddress and
 * reports the row layout id as its type, createViewHolder inflates a row into a
 * ShipmentRendererHolder, and bindView hands the model's address to the holder's bindData. Taps on
 * the row and on its favourite checkbox both go through the click listener given to the renderer.
 * bindData sets or clears every view on each call, so a recycled holder shows nothing left over
 * from the address it showed before.
 */
package ru.zenrivia.store.address.shipment.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ViewCollections;

import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.OnViewsClickListener;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.base.ui.renderer.RendererViewsHolder;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.TimeIntervalUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.order.TimeInterval;

/**
 * Рендерер для адреса доставки
 */
public class ShipmentRendererView extends RendererView<ShipmentRendererView.ShipmentRendererModel,
        ShipmentRendererView.ShipmentRendererHolder> {

    /**
     * Обработчик кликов
     */
    private final OnViewsClickListener<ShipmentAddress> mOnViewsClickListener;

    /**
     * type goes to the base renderer; the listener is shared by every holder this renderer
     * creates.
     */
    public ShipmentRendererView(Context context, int type,
                                OnViewsClickListener<ShipmentAddress> onViewsClickListener) {
        super(context, type);
        mOnViewsClickListener = onViewsClickListener;
    }

    @Override
    public void bindView(ShipmentRendererModel rendererModel,
                         ShipmentRendererHolder rendererViewsHolder, int position) {
        // position is not used; the row depends only on the address.
        rendererViewsHolder.bindData(rendererModel.getShipmentAddress());
    }

    @Override
    public ShipmentRendererHolder createViewHolder(ViewGroup parent) {
        return new ShipmentRendererHolder(inflate(parent), mOnViewsClickListener);
    }

    /**
     * Модель для адреса доставки
     */
    public static class ShipmentRendererModel implements RendererModel {

        /**
         * Тип
         */
        public static final int TYPE = R.layout.shipment_address_holder;
        /**
         * Адрес доставки
         */
        private final ShipmentAddress mShipmentAddress;

        /**
         * Holds the address by reference, so a favourite flag that makeModels sets on it shows on
         * the next bind.
         */
        public ShipmentRendererModel(ShipmentAddress shipmentAddress) {
            mShipmentAddress = shipmentAddress;
        }

        /**
         * Получить адрес доставки
         *
         * @return Адрес доставки
         */
        public ShipmentAddress getShipmentAddress() {
            return mShipmentAddress;
        }

        @Override
        public String getId() {
            // The id and the text form are both taken from the wrapped address.
            return mShipmentAddress.getId();
        }

        @Override
        public String toString() {
            return mShipmentAddress.getName();
        }

        @Override
        public int getType() {
            // The layout resource id is used as the view type value.
            return ShipmentRendererModel.TYPE;
        }
    }

    /**
     * Its view fields must already be bound when the constructor body runs, because
     * mShipmentAddressFavourites is used right after super.
     */
    class ShipmentRendererHolder extends RendererViewsHolder<ShipmentAddress> {

        /**
         * Название
         */
        @BindView(R.id.shipment_address_name)
        TextView mShipmentAddressName;
        /**
         * Адрес
         */
        @BindView(R.id.shipment_address)
        TextView mShipmentAddress;
        /**
         * Дистанция
         */
        @BindView(R.id.shipment_address_distance)
        TextView mShipmentDistance;
        /**
         * Телефон
         */
        @BindView(R.id.shipment_address_phone)
        TextView mShipmentAddressPhone;
        /**
         * Подпись времени сборки
         */
        @BindView(R.id.shipment_address_time_collection_text)
        TextView mShipmentAddressTimeCollectionText;
        /**
         * Время сборки
         */
        @BindView(R.id.shipment_address_time_collection)
        TextView mShipmentAddressTimeCollection;
        /**
         * Время работы
         */
        @BindView(R.id.shipment_address_time)
        TextView mShipmentAddressTime;
        /**
         * Избранный
         */
        @BindView(R.id.shipment_address_like)
        CheckBox mShipmentAddressFavourites;
        /**
         * Машина
         */
        @BindView(R.id.is_car)
        ImageView mIsCar;
        /**
         * Остановки автобуса
         */
        @BindView(R.id.is_bus_stops)
        ImageView mIsBusStops;
        /**
         * Паркинг
         */
        @BindView(R.id.is_parking)
        ImageView mIsParking;
        /**
         * Еда
         */
        @BindView(R.id.is_food)
        ImageView mIsFood;
        /**
         * Велосипед
         */
        @BindView(R.id.is_bicycle)
        ImageView mIsBicycle;
        /**
         * Wifi
         */
        @BindView(R.id.is_wifi)
        ImageView mIsWifi;

        ShipmentRendererHolder(View itemView,
                               OnViewsClickListener<ShipmentAddress> onItemClickListener) {
            super(itemView, onItemClickListener);
            // The whole row and the favourite checkbox share a single handler, onItemClick.
            itemView.setOnClickListener(this::onItemClick);
            mShipmentAddressFavourites.setOnClickListener(this::onItemClick);
        }

        @Override
        public void bindData(ShipmentAddress data) {
            super.bindData(data);
            mShipmentAddressName.setText(data.getName());
            // The distance text needs both the distance and its display part; otherwise it is
            // cleared rather than left over from a previous row.
            if (data.getDistance() != null && data.getDistance().getDisplay() != null) {
                mShipmentDistance.setText(data.getDistance().getDisplay().getFull());
            } else {
                mShipmentDistance.setText(null);
            }
            // The checkbox is checked only when favorite is exactly 1, the value makeModels sets
            // for the favourites section.
            ViewCollections.set(mShipmentAddressFavourites, ViewUtils.CHECKED,
                    data.getFavorite() == 1);
            // The phone view is hidden when there is no phone; its text is set either way.
            ViewCollections.set(mShipmentAddressPhone, ViewUtils.VISIBLE,
                    PojoUtils.isNotNull(data.getPhone()));
            mShipmentAddressPhone.setText(data.getPhone());
            mShipmentAddress.setText(data.getAddress());
            // The collection label and value follow getCollectSeconds, and the value is formatted
            // by DateUtils.formatSecondsToTime.
            ViewCollections.set(mShipmentAddressTimeCollectionText, ViewUtils.VISIBLE,
                    PojoUtils.isNotNull(data.getCollectSeconds()));
            if (PojoUtils.isNotNull(data.getCollectSeconds())) {
                mShipmentAddressTimeCollection.setText(
                        DateUtils.formatSecondsToTime(data.getCollectSeconds()));
            } else {
                mShipmentAddressTimeCollection.setText(null);
            }
            ViewCollections.set(mShipmentAddressTime, ViewUtils.VISIBLE,
                    PojoUtils.isNotNull(data.getTimetable()));
            // Opening hours are built from the timetable map by TimeIntervalUtils and inserted
            // into the shipment_address_work_time string.
            Map<String, List<TimeInterval>> time = data.getTimetable();
            if (PojoUtils.isNotNull(time)) {
                mShipmentAddressTime.setText(ShipmentRendererView.this.getContext().getString(
                        R.string.shipment_address_work_time, TimeIntervalUtils.createTimeWork(time)));
            } else {
                mShipmentAddressTime.setText(null);
            }
            // Amenity icons use GONE rather than INVISIBLE, so hidden ones take no space in the
            // row.
            mIsCar.setVisibility(data.isPickupIsCar() ? View.VISIBLE : View.GONE);
            mIsParking.setVisibility(data.isPickupIsParking() ? View.VISIBLE : View.GONE);
            mIsFood.setVisibility(data.isPickupIsFood() ? View.VISIBLE : View.GONE);
            mIsBusStops.setVisibility(data.isPickupIsBusStops() ? View.VISIBLE : View.GONE);
            mIsBicycle.setVisibility(data.isPickupIsBicycleParking() ? View.VISIBLE : View.GONE);
            mIsWifi.setVisibility(data.isPickupIsWifi() ? View.VISIBLE : View.GONE);
        }
    }
}
