/*
 * Declares accessors through which callers obtain the communication, database, server and file
 * chat repositories.
 */
package shop.tornado.base.chat.repository;

public interface IChatRepositoryFacade {
    ChatCommunicationRepository getChatCommunicationRepository();

    ChatDatabaseRepository getChatDatabaseRepository();

    ChatServerRepository getChatServerRepository();

    ChatFileRepository getChatFileRepository();
}
