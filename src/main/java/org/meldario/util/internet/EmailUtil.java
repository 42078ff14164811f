/*
 * Sends mail over SMTP with STARTTLS and reads the INBOX over IMAPS, both with the host and
 * credentials held in the shared EmailProfile. sendEmail chooses between a plain text message and
 * a two-part message with one attached file. fetchEmails opens the folder and keeps it in
 * currentFolder so that closeFolder can close it later. processMessage walks the parts of a
 * fetched message, returning inline text and, if asked, writing attachments to disk.
 */
package org.meldario.util.internet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import org.meldario.util.type.StringUtil;

/**
 * Sends and reads mail with the settings in profile. The folder opened by fetchEmails, and its
 * connection, stay open until closeFolder is called.
 */
public class EmailUtil {
    /**
     * Replaced on each fetchEmails call, so closeFolder reaches only the folder from the latest
     * call.
     */
    private Folder currentFolder;
    
    /**
     * The same mailSever is used as the SMTP host and as the IMAPS host. The port applies only to
     * SMTP, since fetchEmails connects without one.
     */
    private EmailProfile profile = new EmailProfile();
    
    public void sendEmail(String from, String to, String subject, String content, String attachment) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.user", profile.getUsername());
        props.put("mail.smtp.host", profile.getMailSever());
        props.put("mail.smtp.port", profile.getPort());
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.debug", "true");
        props.put("mail.smtp.auth", "true");

        // Reads the profile field when the session asks for credentials, so it uses whichever
        // profile is current at that moment.
        Authenticator auth = new Authenticator() {
            // Override the getPasswordAuthentication method
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(profile.getUsername(), profile.getPassword());
            }
        };

        Session session = Session.getInstance(props, auth);
        session.setDebug(true);
        try {
            // A null, empty or whitespace-only attachment sends plain text, and anything else is
            // treated as a file path.
            if (attachment == null || attachment.trim().equals("")) {
                sendPart(session,from,to,subject,content);
            }
            else {
                sendMultipart(session,from,to,subject,content,attachment);
            }
        }
        catch (Exception ex) {
            throw ex;
        }
    }
    
    public Message[] fetchEmails(int quantity, String fromAddress, String subject, Date fromDate, boolean seen, boolean all) throws Exception {
        // Clamped to at least 1, so 0 or -5 becomes 1. It is used only when all is true.
        quantity = quantity < 1 ? 1 : quantity;
        
        Properties props = new Properties();
        props.setProperty("mail.store.protocol", "imaps");
        // getDefaultInstance returns the shared default session, so these properties apply only if
        // that session has not already been created.
        Session ss = Session.getDefaultInstance(props, null);
        try {
            Store store = ss.getStore("imaps");
            store.connect(profile.mailSever, profile.getUsername(), profile.getPassword());
            Folder folder = store.getFolder("INBOX");
            // Stored before opening so closeFolder can reach it. The returned messages are read
            // through this folder, so process them before closing it.
            currentFolder = folder;
            folder.open(Folder.READ_ONLY);
            List<SearchTerm> search = new ArrayList<>();

            if (!StringUtil.isNullOrEmpty(fromAddress, true)) {
                search.add(new FromTerm(new InternetAddress(fromAddress)));
            }

            if (!StringUtil.isNullOrEmpty(subject, true)) {
                search.add(new SubjectTerm(subject));
            }

            if (fromDate != null) {
                search.add(new ReceivedDateTerm(ComparisonTerm.GE, fromDate));
            }

            // Always added, so the AND below has at least one term. A seen value of true matches
            // read messages, and false matches unread ones.
            search.add(new FlagTerm(new Flags(Flags.Flag.SEEN), seen));
            Message[] msgs;
            
            // In this branch every criterion must hold and quantity is ignored, while in the other
            // branch the search terms are ignored.
            if (!all) {
                SearchTerm[] arr = new SearchTerm[search.size()];
            msgs = folder.search(new AndTerm(search.toArray(arr)));
            }
            else
            {
                // Message numbers are 1-based; take the last "quantity" messages
                int count = folder.getMessageCount();
                // For example, 10 messages with quantity 3 give messages 8 to 10. Two messages
                // with quantity 5 give max(1, -2) = 1, so messages 1 to 2.
                msgs = folder.getMessages(Math.max(1, count - quantity + 1), count);
            }

            return msgs;
        } catch (MessagingException ex) {
            throw ex;
        }
    }
    
    private void sendPart(Session ss, String from, String to, String subject, String content) throws Exception{
        try {
            MimeMessage msg = new MimeMessage(ss);
            msg.setText(content);
            msg.setSubject(subject);
            msg.setFrom(new InternetAddress(from));
            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            
            Transport transport = ss.getTransport("smtp");
            // Connects with the profile's host, port and credentials, and closes the transport in
            // finally so the connection is released even when sending fails.
            transport.connect(profile.getMailSever(), profile.getPort(), profile.getUsername(), profile.getPassword());
            try {
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                transport.close();
            }
        } catch (MessagingException ex) {
            throw ex;
        }
    }
    
    /**
     * The first part holds the text and the second holds the file, sent under its own name.
     */
    private void sendMultipart(Session ss, String from, String to, String subject, String content, String attachment) throws Exception {
        MimeMessage msg = new MimeMessage(ss);
        try {
            msg.setSubject(subject);
            msg.setFrom(new InternetAddress(from));
            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

            // Phần nội dung
            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(content);

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            // Các tệp đính kèm            
            BodyPart messageBodyPart2 = new MimeBodyPart();

            // Tìm tập tin
            DataSource dataSource = new FileDataSource(attachment);
            messageBodyPart2.setDataHandler(new DataHandler(dataSource));
            messageBodyPart2.setFileName(dataSource.getName());

            multipart.addBodyPart(messageBodyPart2);

            // Gắn tin nhắn vào mail
            msg.setContent(multipart);

            // Follows the same connect, send and close order as sendPart.
            Transport transport = ss.getTransport("smtp");
            transport.connect(profile.getMailSever(), profile.getPort(), profile.getUsername(), profile.getPassword());
            try {
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                transport.close();
            }

        } catch (MessagingException ex) {
            throw ex;
        }
    }
    
    /**
     * Both a top-level Part and multipart content are processed with the given path.
     */
    public String processMessage(Message m, String path, boolean download) throws Exception {
        String content = "";
        
        if (m == null) {
            throw new Exception("Null");
        }
        
        // Each branch calls getContent again. Content that is neither a Part nor a Multipart, such
        // as a plain text body delivered as a String, is returned through toString.
        if (m.getContent() instanceof Part) {
            content = processPart((Part) m.getContent(), path, download);
        } else if (m.getContent() instanceof Multipart) {
            content = processMultipart((Multipart) m.getContent(), path, download);
        } else {
            content = m.getContent().toString();
        }
        
        return content;
    }
    
    private String processPart(Part part, String path, boolean downloadAttachment) throws Exception {
        // A null path becomes empty, so attachments are written to the working directory.
        path = path == null ? "" : path;
        
        // Parts with no disposition header yield a fixed HTML marker instead of their own text.
        if (part.getDisposition() != null) {
            // Inline text is returned only when not downloading. An inline part seen while
            // downloading falls to the else branch, and because it is neither multipart nor an
            // attachment it is skipped and gives an empty result.
            if (!downloadAttachment && "inline".equalsIgnoreCase(part.getDisposition()) && !part.getContentType().contains("multipart")) {
                return part.getContent().toString();
            } else {
                String filename = part.getFileName();

                if (part.getContentType().toLowerCase().startsWith("multipart/")) {
                    // Nested parts are processed only so their attachments get saved, and their
                    // returned text is discarded.
                    processMultipart((Multipart) part.getContent(), path, downloadAttachment);
                } 
                else if ("attachment".equalsIgnoreCase(part.getDisposition())) {
                    if (filename == null) {
                        // Parts without a file name are all saved as "attachment", so a later such
                        // part overwrites an earlier one.
                        filename = "attachment";
                    }
                    // Keep only the last path segment so the file stays inside path
                    filename = new File(filename).getName();

                    // path is joined directly to the name, so it must end with a separator:
                    // "/tmp/mail/" and "a.pdf" give "/tmp/mail/a.pdf", but "/tmp/mail" gives
                    // "/tmp/maila.pdf". An existing file with that name is replaced.
                    FileOutputStream fos = new FileOutputStream(path + filename);
                    InputStream is = new BufferedInputStream(part.getInputStream());
                    try {
                        int i;
                        // Copies one byte at a time, and the buffered stream avoids reading the
                        // source one byte per call.
                        while ((i = is.read()) > -1) {
                            fos.write(i);
                        }

                        fos.flush();
                    } finally {
                        // Both streams are closed even when the copy fails.
                        fos.close();
                        is.close();
                    }
                }
                
                return "";
            }
        } 
        else {
            return "<html><span>[Có tập tin đính kèm]</span></html>";
        }
    }
    
    private String processMultipart(Multipart multipart, String path, boolean download) throws Exception {
        String content = "";
        // Parts are processed in order and their strings are joined together, with getCount read
        // again on every pass.
        for (int i = 0; i < multipart.getCount(); i++) {
            content += processPart(multipart.getBodyPart(i), path, download);
        }
        
        return content;
    }
    
    /**
     * Only valid after fetchEmails; before that currentFolder is null. The folder's store is
     * closed with it.
     */
    public void closeFolder() throws Exception {
        try {
            // The true argument expunges messages marked as deleted, and then the store is closed
            // through the folder's getStore.
            currentFolder.close(true);
            currentFolder.getStore().close();
        } catch (MessagingException ex) {
            throw ex;
        }
    }
    
    /**
     * An inner class, so each instance belongs to an EmailUtil and must be created through an
     * existing one, as in eu.new EmailProfile(...).
     */
    public class EmailProfile {

        private String username;
        private String password;
        private String mailSever;
        private int port;

        public EmailProfile(String username, String password, String mailSever, int port) {
            this.username = username;
            this.password = password;
            this.mailSever = mailSever;
            this.port = port;
        }

        /**
         * Starts with empty strings and port 0, so every field must be set before sendEmail or
         * fetchEmails connects.
         */
        public EmailProfile() {
            this("", "", "", 0);
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMailSever() {
            return mailSever;
        }

        public void setMailSever(String mailSever) {
            this.mailSever = mailSever;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    public EmailProfile getProfile() {
        return profile;
    }

    /**
     * Replaces the profile for later calls. An authenticator created earlier also sees the new
     * profile, because it reads the field when it is called.
     */
    public void setProfile(EmailProfile profile) {
        this.profile = profile;
    }
    
    /**
     * Sends one plain message with no attachment through port 587, and any failure is logged at
     * SEVERE instead of being rethrown.
     */
    public static void main(String[] args) {
        EmailUtil eu = new EmailUtil();
        try {
            eu.profile.setMailSever("smtp.gmail.com");
            eu.profile.setPort(587);
            eu.profile.setUsername("sender@mail.example");
            eu.profile.setPassword("YOUR_PASSWORD");
            eu.sendEmail("sender@mail.example", "recipient@mail.example", "Test", "Hello", null);
        } catch (Exception ex) {
            Logger.getLogger(EmailUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
