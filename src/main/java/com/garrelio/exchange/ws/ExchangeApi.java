package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.util.ExchangeServiceClient;

interface ExchangeApi {

    ExchangeServiceClient getClient();

    void setClient(ExchangeServiceClient client);

    void setFlag(boolean flag);

    void setName(String name);

    String getName();

    EmptyWsElement execute(CallerContext ctx, GetFolderRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, MoveCopyToFolder request) throws ExchangeServiceException;

    ResponseBatch executeCopy(CallerContext ctx, MoveCopyToFolder request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, CreateFolderRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, DeleteFolderRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, UpdateFolderRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, FindFolderRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, FindItemRequest request) throws ExchangeServiceException;

    GetItemResponse execute(CallerContext ctx, GetItemRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, CopyItemRequest request) throws ExchangeServiceException;

    ResponseBatch executeCopy(CallerContext ctx, CopyItemRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, CreateItemRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, DeleteItemRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, UpdateItemRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, AttachmentInfo request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, DeleteAttachmentRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, CreateAttachmentRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, SendItemRequest request) throws ExchangeServiceException;

    GetUserOofSettingsResponse execute(CallerContext context, GetUserOofSettingsRequest inner) throws ExchangeServiceException;

    SetUserOofSettingsResponse execute(CallerContext context, MailboxOofSettings inner) throws ExchangeServiceException;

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
    ResponseBatch execute(CallerContext context, SubscriptionRequest inner) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, SubscriptionRef sub) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext ctx, UnsubscribeBody ub) throws ExchangeServiceException;

    GetUserAvailabilityResponse execute(CallerContext context, GetUserAvailabilityRequest gua) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext context, ResolveNamesRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext context, ExpandDLRequest request) throws ExchangeServiceException;

    ResponseBatch execute(CallerContext context, ConvertIdRequest request) throws ExchangeServiceException;
}
