package com.garrelio.exchange.ws;

/**
 * An item of no more specific kind, over a plain EwsItem.
 */
class GenericItem extends ExchangeItemBase<EwsItem>
{
    public GenericItem(ImplExchange exchangeService, EwsItem item, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl folder) 
    {
        super(exchangeService, item, loaded, fullyLoaded, folder);
    }

    /**
     * Each change set starts empty but carries the service time zone, as the loaded item does.
     */
    @Override
    protected EwsItem createChangedData()
    {
        return new EwsItem(mExchangeService.getTimeZone());
    }
}
