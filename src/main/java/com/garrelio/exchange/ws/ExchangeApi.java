/*
 * Declares the service operations the web-service layer offers: folder, item and attachment calls,
 * sending, out-of-office settings, subscriptions and events, availability, name resolution, list
 * expansion and ID conversion. Each operation takes a CallerContext plus a request object and
 * returns either a ResponseBatch or a dedicated response type, reporting failures as
 * ExchangeServiceException. The client and the version string are set and read through accessors
 * that sit beside these calls.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.util.ExchangeServiceClient;

interface ExchangeApi {

    ExchangeServiceClient getClient();

    void setClient(ExchangeServiceClient client);

    void closeConnection(boolean fullClose);

    /**
     * The version is held as a plain string; the interface places no format on it.
     */
    void setVersion(String version);

    String getVersion();

    /**
     * Folder reads and item reads return dedicated response types, while most other operations
     * return a ResponseBatch.
     */
    GetFolderResponse getFolder(CallerContext ctx, GetFolderRequest request) throws ExchangeServiceException;

    /**
     * Move and copy take the same MoveCopyFolderRequest type, so the method called, not the
     * request, decides which one happens.
     */
    ResponseBatch moveFolder(CallerContext ctx, MoveCopyFolderRequest request) throws ExchangeServiceException;

    ResponseBatch copyFolder(CallerContext ctx, MoveCopyFolderRequest request) throws ExchangeServiceException;

    ResponseBatch createFolder(CallerContext ctx, CreateFolderRequest request) throws ExchangeServiceException;

    ResponseBatch deleteFolder(CallerContext ctx, DeleteFolderRequest request) throws ExchangeServiceException;

    ResponseBatch updateFolder(CallerContext ctx, UpdateFolderRequest request) throws ExchangeServiceException;

    ResponseBatch findFolder(CallerContext ctx, FindFolderRequest request) throws ExchangeServiceException;

    ResponseBatch findItem(CallerContext ctx, FindItemRequest request) throws ExchangeServiceException;

    GetItemResponse getItem(CallerContext ctx, GetItemRequest request) throws ExchangeServiceException;

    /**
     * Items follow the same pattern: one MoveCopyItemRequest type serves both move and copy.
     */
    ResponseBatch moveItem(CallerContext ctx, MoveCopyItemRequest request) throws ExchangeServiceException;

    ResponseBatch copyItem(CallerContext ctx, MoveCopyItemRequest request) throws ExchangeServiceException;

    ResponseBatch createItem(CallerContext ctx, CreateItemRequest request) throws ExchangeServiceException;

    ResponseBatch deleteItem(CallerContext ctx, DeleteItemRequest request) throws ExchangeServiceException;

    ResponseBatch updateItem(CallerContext ctx, UpdateItemRequest request) throws ExchangeServiceException;

    ResponseBatch getAttachment(CallerContext ctx, GetAttachmentRequest request) throws ExchangeServiceException;

    ResponseBatch deleteAttachment(CallerContext ctx, DeleteAttachmentRequest request) throws ExchangeServiceException;

    ResponseBatch createAttachment(CallerContext ctx, CreateAttachmentRequest request) throws ExchangeServiceException;

    ResponseBatch sendItem(CallerContext ctx, SendItemRequest request) throws ExchangeServiceException;

    /**
     * Out-of-office get and set each have their own request and response types instead of a batch.
     */
    GetUserOofSettingsResponse getUserOofSettings(CallerContext context, GetUserOofSettingsRequest inner) throws ExchangeServiceException;

    SetUserOofSettingsResponse setUserOofSettings(CallerContext context, SetUserOofSettingsRequest inner) throws ExchangeServiceException;

    /**
     * Execute a subscription request.
     *
     * @param context
     *  the user context
     * @param inner
     *  any {@link SubscriptionRequest}
     * @return
     *  the subscription response
     * @throws ExchangeServiceException
     *  if something went wrong processing the request
     */
    ResponseBatch subscribe(CallerContext context, SubscriptionRequest inner) throws ExchangeServiceException;

    ResponseBatch getEvents(CallerContext ctx, GetEventsRequest sub) throws ExchangeServiceException;

    /**
     * Takes an UnsubscribeBody, whose only content is the subscription ID to cancel.
     */
    ResponseBatch unsubscribe(CallerContext ctx, UnsubscribeBody ub) throws ExchangeServiceException;

    /**
     * Availability also returns its own response type rather than a ResponseBatch.
     */
    GetUserAvailabilityResponse getUserAvailability(CallerContext context, GetUserAvailabilityRequest gua) throws ExchangeServiceException;

    ResponseBatch resolveNames(CallerContext context, ResolveNamesRequest request) throws ExchangeServiceException;

    ResponseBatch expandDL(CallerContext context, ExpandDLRequest request) throws ExchangeServiceException;

    ResponseBatch convertId(CallerContext context, ConvertIdRequest request) throws ExchangeServiceException;
}
