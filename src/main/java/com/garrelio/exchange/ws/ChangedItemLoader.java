package com.garrelio.exchange.ws;

/**
 * Loader for changed items.
 */
class ChangedItemLoader extends ChangedDataLoader<EwsItem>
{
    public ChangedItemLoader(ImplExchange exchangeService, EwsItem item, boolean updateInMemory, boolean loadAllProperties, ExchangeFolderImpl expectedFolder) 
    {
        super(exchangeService, item, updateInMemory, loadAllProperties, expectedFolder);
    }

    @Override
    protected EwsItem createChangedData()
    {
        return new EwsItem(mExchangeService.getTimeZone());
    }
}
