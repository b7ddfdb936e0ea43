/*
 * Implements the mail operations over a MessageItem held by ExchangeItemBase. Two copies of the
 * item data work together: mData is the full current view that getters read, and mChangedData
 * starts empty from createChangedData and collects only the fields a setter touched. Most
 * accessors call ensureLoaded first, while a few return a value already in mData and load only
 * when it is null. Reply, reply-all and forward save a new message first, ask the service to
 * create the response, and wrap the result. Send saves, then sends by item id.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.mail.ExchangeMailbox;
import com.garrelio.exchange.mail.ResponseMailType;

import java.util.ArrayList;
import java.util.List;

class ExchangeMailImpl extends ExchangeItemBase<MessageItem> implements ExchangeMail
{
    ExchangeMailImpl(ImplExchange impl, MessageItem data, boolean loaded, boolean fullyLoaded, ExchangeFolderImpl parent)
    {
        super(impl, data, loaded, fullyLoaded, parent);
    }

    @Override
    protected MessageItem createChangedData()
    {
        // The change set starts as an empty MessageItem carrying the service time zone, so only
        // fields set later are filled in.
        return new MessageItem(mExchangeService.getTimeZone());
    }

    public synchronized void addBccRecipient(String address) throws ExchangeServiceException
    {
        // Loading first means the list extended below holds the recipients already on the item,
        // not only ones added here.
        ensureLoaded();

        // A message without Bcc recipients has a null list, which is created on the first add.
        if (mData.getBccRecipients() == null)
        {
            mData.setBccRecipients(new ArrayList<MailboxRef>());
        }

        mData.getBccRecipients().add(new MailboxRef(null, address));

        // The change set gets the whole list, old entries plus the new one, and mData and
        // mChangedData now share the same list object, so a later add shows up in both.
        mChangedData.setBccRecipients(mData.getBccRecipients());
    }

    public synchronized void addCcRecipient(String address) throws ExchangeServiceException
    {
        ensureLoaded();

        if (mData.getCcRecipients() == null)
        {
            mData.setCcRecipients(new ArrayList<MailboxRef>());
        }

        mData.getCcRecipients().add(new MailboxRef(null, address));

        // Same steps as the Bcc adder: the full Cc list is recorded as changed.
        mChangedData.setCcRecipients(mData.getCcRecipients());
    }

    public synchronized void addReplyTo(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        // Reply-to follows the recipient adders: load, create the list if null, append, and record
        // the full list.
        if (mData.getReplyTo() == null)
        {
            mData.setReplyTo(new ArrayList<MailboxRef>());
        }
        mData.getReplyTo().add(new MailboxRef(null, address));
        mChangedData.setReplyTo(mData.getReplyTo());
    }

    public synchronized void addToRecipient(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        // Same steps as the other adders, for To recipients.
        if (mData.getToRecipients() == null)
        {
            mData.setToRecipients(new ArrayList<MailboxRef>());
        }
        mData.getToRecipients().add(new MailboxRef(null, address));
        mChangedData.setToRecipients(mData.getToRecipients());
    }

    /**
     * Converts refs to mailboxes bound to this service. Null entries are skipped, so the list [a,
     * null, b] gives two mailboxes, and a null input gives an empty list.
     */
    private List<ExchangeMailbox> toMailboxes(List<MailboxRef> refs)
    {
        ArrayList<ExchangeMailbox> result = new ArrayList<ExchangeMailbox>();
        if (refs != null)
        {
            for (int i = 0, n = refs.size(); i < n; i++)
            {
                MailboxRef ref = refs.get(i);
                if (ref != null)
                {
                    result.add(new MailboxImpl(mExchangeService, ref));
                }
            }
        }
        return result;
    }

    private ExchangeMailbox toMailbox(MailboxRef ref)
    {
        // Returns null for a null ref, so the mailbox getters pass an absent From, Sender or
        // ReceivedBy through as null.
        return ref != null ? new MailboxImpl(mExchangeService, ref) : null;
    }

    public synchronized List<ExchangeMailbox> getBccRecipientsMailboxes() throws ExchangeServiceException
    {
        ensureLoaded();
        // A missing list yields null rather than an empty list, which tells an absent field apart
        // from one cleared to an empty list by the single-address setters.
        if (mData.getBccRecipients() == null)
        {
            return null;
        }

        return toMailboxes(mData.getBccRecipients());
    }

    public synchronized List<ExchangeMailbox> getCcRecipientsMailboxes() throws ExchangeServiceException
    {
        ensureLoaded();
        // Same null-versus-empty rule as the Bcc getter.
        if (mData.getCcRecipients() == null)
        {
            return null;
        }

        return toMailboxes(mData.getCcRecipients());
    }

    public synchronized byte[] getConversationIndex() throws ExchangeServiceException
    {
        ensureLoaded();

        // A null conversation index gives null, not an empty array.
        return mData.getConversationIndex() == null ? null : mData.getConversationIndex().getBytes();
    }

    public synchronized String getConversationTopic() throws ExchangeServiceException
    {
        ensureLoaded();
        return mData.getConversationTopic();
    }


    public synchronized ExchangeMailbox getFromMailbox() throws ExchangeServiceException
    {
        ensureLoaded();
        // Either a missing From or a From without a mailbox yields null.
        return toMailbox(mData.getFrom() != null ? mData.getFrom().getMailbox() : null);
    }


    public synchronized String getFromName() throws ExchangeServiceException
    {
        // Unlike the other getters here, this one goes through ensureBasicLoaded instead of
        // ensureLoaded.
        ensureBasicLoaded();
        return mData.getFrom() != null && mData.getFrom().getMailbox() != null
                ? mData.getFrom().getMailbox().getName() : null;
    }

    public synchronized String getFromEmailAddress() throws ExchangeServiceException
    {
        ensureLoaded();
        // Same null checks as getFromName, but this getter loads through ensureLoaded.
        return mData.getFrom() != null && mData.getFrom().getMailbox() != null
                ? mData.getFrom().getMailbox().getEmailAddress() : null;
    }

    public synchronized void setFrom(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setFrom(new MailboxElement(new MailboxRef(null, address)));
        mChangedData.setFrom(mData.getFrom());
    }

    public synchronized String getInternetMessageId() throws ExchangeServiceException
    {
        // Loads only when the id is not yet known; a value already in mData is returned without
        // loading.
        if (mData.getInternetMessageId() == null)
        {
            ensureLoaded();
        }
        return mData.getInternetMessageId();
    }

    public synchronized ExchangeMailbox getReceivedByMailbox() throws ExchangeServiceException
    {
        ensureLoaded();
        // Same null handling as getFromMailbox.
        return toMailbox(mData.getReceivedBy() != null ? mData.getReceivedBy().getMailbox() : null);
    }

    public synchronized ExchangeMailbox getReceivedRepresentingMailbox() throws ExchangeServiceException
    {
        ensureLoaded();
        return toMailbox(mData.getReceivedRepresenting() != null ? mData.getReceivedRepresenting().getMailbox() : null);
    }

    public synchronized String getReferences() throws ExchangeServiceException
    {
        // Same lazy rule as getInternetMessageId.
        if (mData.getReferences() == null)
        {
            ensureLoaded();
        }
        return mData.getReferences();
    }

    public synchronized List<ExchangeMailbox> getReplyToMailboxes() throws ExchangeServiceException
    {
        ensureLoaded();
        // Same null-versus-empty rule as the Bcc getter.
        if (mData.getReplyTo() == null)
        {
            return null;
        }

        return toMailboxes(mData.getReplyTo());
    }

    public synchronized String getSenderEmailAddress() throws ExchangeServiceException
    {
        ensureLoaded();
        // A null sender or sender mailbox gives a null address.
        return mData.getSender() != null && mData.getSender().getMailbox() != null
                ? mData.getSender().getMailbox().getEmailAddress() : null;
    }

    public synchronized ExchangeMailbox getSenderMailbox() throws ExchangeServiceException
    {
        ensureLoaded();
        return toMailbox(mData.getSender() != null ? mData.getSender().getMailbox() : null);
    }

    public synchronized String getSenderName() throws ExchangeServiceException
    {
        // Loads if any link from sender to name is missing, then checks each link again, since the
        // loaded item may still lack a sender.
        if (mData.getSender() == null || mData.getSender().getMailbox() == null ||
                mData.getSender().getMailbox().getName() == null)
        {
            ensureLoaded();
        }
        return mData.getSender() != null && mData.getSender().getMailbox() != null
                ? mData.getSender().getMailbox().getName() : null;
    }

    public synchronized List<ExchangeMailbox> getToRecipientsMailboxes() throws ExchangeServiceException
    {
        ensureLoaded();
        // Same null-versus-empty rule as the Bcc getter.
        if (mData.getToRecipients() == null)
        {
            return null;
        }

        return toMailboxes(mData.getToRecipients());

    }

    public synchronized boolean isDeliveryReceiptRequested() throws ExchangeServiceException
    {
        ensureBasicLoaded();
        // Uses ensureBasicLoaded, like getFromName, and an absent flag reads as false.
        return mData.getIsDeliveryReceiptRequested() != null ? mData.getIsDeliveryReceiptRequested() : false;
    }

    public synchronized boolean isRead() throws ExchangeServiceException
    {
        // Loads only when the flag is unknown; if it is still null after loading, false is
        // returned.
        if (mData.getIsRead() == null)
        {
            ensureLoaded();
        }
        return mData.getIsRead() != null ? mData.getIsRead() : false;
    }

    public synchronized boolean isReadReceiptRequested() throws ExchangeServiceException
    {
        // Same lazy rule and false default as isRead.
        if (mData.getIsReadReceiptRequested() == null)
        {
            ensureLoaded();
        }
        return mData.getIsReadReceiptRequested() != null ? mData.getIsReadReceiptRequested() : false;
    }


    public synchronized boolean isResponseRequested() throws ExchangeServiceException
    {
        if (mData.getIsResponseRequested() == null)
        {
            // Same lazy rule and false default as isRead.
            ensureLoaded();
        }
        return mData.getIsResponseRequested() != null ? mData.getIsResponseRequested() : false;
    }

    public synchronized void setBccRecipient(String address) throws ExchangeServiceException
    {
        ensureLoaded();

        List<MailboxRef> values = new ArrayList<MailboxRef>();
        // A null, empty or whitespace-only address stores an empty list, which clears the Bcc
        // recipients; any other address gives a one-entry list.
        if (address != null && address.trim().length() != 0)
        {
            values.add(new MailboxRef(null, address));
        }
        // A fresh list replaces the old one in both copies, unlike the adders, which extend the
        // existing list.
        mData.setBccRecipients(values);
        mChangedData.setBccRecipients(values);
    }

    public synchronized void setBccRecipients(List<String> addresses) throws ExchangeServiceException
    {
        ensureLoaded();

        List<MailboxRef> values = new ArrayList<MailboxRef>();
        // A null list clears the field. Entries are neither trimmed nor checked, so a blank string
        // becomes a recipient here, unlike in setBccRecipient.
        if (addresses != null)
        {
            for (String address : addresses)
            {
                values.add(new MailboxRef(null, address));
            }
        }
        mData.setBccRecipients(values);
        mChangedData.setBccRecipients(values);
    }

    public synchronized void setCcRecipient(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        // Same rule as setBccRecipient: blank or null clears the list.
        if (address != null && address.trim().length() != 0)
        {
            values.add(new MailboxRef(null, address));
        }
        mData.setCcRecipients(values);
        mChangedData.setCcRecipients(values);
    }

    public synchronized void setCcRecipients(List<String> addresses) throws ExchangeServiceException
    {
        ensureLoaded();
        // Same rule as setBccRecipients: null clears, and each entry is kept as given.
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        if (addresses != null)
        {
            for (String address : addresses)
            {
                values.add(new MailboxRef(null, address));
            }
        }
        mData.setCcRecipients(values);
        mChangedData.setCcRecipients(values);
    }


    public synchronized void setConversationTopic(String topic) throws ExchangeServiceException
    {
        ensureLoaded();
        // Each scalar setter writes the value to both copies, so getters see it at once and the
        // change set holds it for the next save.
        mData.setConversationTopic(topic);
        mChangedData.setConversationTopic(topic);
    }

    public synchronized void setInternetMessageId(String id) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setInternetMessageId(id);
        mChangedData.setInternetMessageId(id);
    }

    public synchronized void setIsDeliveryReceiptRequested(boolean requested) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setIsDeliveryReceiptRequested(requested);
        mChangedData.setIsDeliveryReceiptRequested(requested);
    }


    public synchronized void setIsRead(boolean read) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setIsRead(read);
        mChangedData.setIsRead(read);
    }

    public synchronized void setIsReadReceiptRequested(boolean requested) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setIsReadReceiptRequested(requested);
        mChangedData.setIsReadReceiptRequested(requested);
    }

    public synchronized void setIsResponseRequested(boolean responseRequested) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setIsResponseRequested(responseRequested);
        mChangedData.setIsResponseRequested(responseRequested);
    }

    public synchronized void setReferences(String references) throws ExchangeServiceException
    {
        ensureLoaded();
        mData.setReferences(references);
        mChangedData.setReferences(references);
    }

    public synchronized void setReplyTo(List<String> addresses) throws ExchangeServiceException
    {
        ensureLoaded();
        // List form: null clears, and blank entries are kept as given.
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        if (addresses != null)
        {
            for (String address : addresses)
            {
                values.add(new MailboxRef(null, address));
            }
        }
        mData.setReplyTo(values);
        mChangedData.setReplyTo(values);
    }

    public synchronized void setReplyTo(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        // Single form: a blank or null address clears the reply-to list.
        if (address != null && address.trim().length() != 0)
        {
            MailboxRef ref = new MailboxRef(null, address);
            values.add(ref);
        }
        mData.setReplyTo(values);
        mChangedData.setReplyTo(values);
    }


    public synchronized void setToRecipient(String address) throws ExchangeServiceException
    {
        ensureLoaded();
        // Same blank-means-clear rule as setBccRecipient.
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        if (address != null && address.trim().length() != 0)
        {
            values.add(new MailboxRef(null, address));
        }
        mData.setToRecipients(values);
        mChangedData.setToRecipients(values);
    }


    public synchronized void setToRecipients(List<String> addresses) throws ExchangeServiceException
    {
        ensureLoaded();
        // Same rule as setBccRecipients: null clears, and entries are not checked.
        List<MailboxRef> values = new ArrayList<MailboxRef>();
        if (addresses != null)
        {
            for (String address : addresses)
            {
                values.add(new MailboxRef(null, address));
            }
        }
        mData.setToRecipients(values);
        mChangedData.setToRecipients(values);
    }

    public ExchangeMail forward() throws ExchangeServiceException
    {
        if (isNew())
        {
            // new mail is saved first
            save();
        }

        // The response is built from mData's item id, read only after the save above for a new
        // message.
        ForwardItem forward = new ForwardItem(mData.getItemId(), mExchangeService.getTimeZone());
        // Any result that is not an ExchangeMail, including null, makes this method return null.
        ExchangeItemBase object = mExchangeService.saveItemRequest(forward);
        if (!(object instanceof ExchangeMail))
        {
            return null;
        }
        // Tagged Forward so the wrapper records which kind of response it holds.
        return responseMail(object, ResponseMailType.Forward);
    }

    public ExchangeMail reply() throws ExchangeServiceException
    {
        if (isNew())
        {
            // new mail is saved first
            save();
        }

        ReplyToItem replyTo = new ReplyToItem(mData.getItemId(), mExchangeService.getTimeZone());
        ExchangeItemBase object = mExchangeService.saveItemRequest(replyTo);
        if (!(object instanceof ExchangeMail))
        {
            return null;
        }
        // Same flow as forward, tagged Reply.
        return responseMail(object, ResponseMailType.Reply);
    }

    public ExchangeMail replyAll() throws ExchangeServiceException
    {
        if (isNew())
        {
            // new mail is saved first
            save();
        }

        // Reply-all uses ReplyAllToItem and the ReplyAll tag, and is otherwise the same as reply.
        ReplyAllToItem replyTo = new ReplyAllToItem(mData.getItemId(), mExchangeService.getTimeZone());
        ExchangeItemBase object = mExchangeService.saveItemRequest(replyTo);
        if (!(object instanceof ExchangeMail))
        {
            return null;
        }
        return responseMail(object, ResponseMailType.ReplyAll);
    }


    /** Wraps the saved response in a ResponseMailItem that knows which kind of response it is. */
    private static ExchangeMail responseMail(ExchangeItemBase<?> object, ResponseMailType type)
    {
        // The wrapper takes the saved item's service and data, with both load flags false and no
        // parent folder; the cast expects that data to be a MessageItem.
        ResponseMailItem mail = new ResponseMailItem(object.mExchangeService, (MessageItem) object.mData, false, false, null);
        mail.setResponseType(type);
        return mail;
    }

    public synchronized void send() throws ExchangeServiceException
    {
        // Saving first sends pending changes before the send request reads the item id from mData.
        save();
        mExchangeService.sendItem(mData.getItemId());
    }
}
