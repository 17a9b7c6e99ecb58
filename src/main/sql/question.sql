-- User database res/raw/question.db. The question table starts empty: the hub screen fills it
-- from question_bank.db (QuestionDbUtils.copyQuestionBank) before any practice screen opens.
-- Column names and types follow the xUtils annotations of the bean classes.
PRAGMA user_version = 1;

CREATE TABLE question (
    question_id INTEGER PRIMARY KEY,
    storage_id INTEGER,
    question_type INTEGER,
    question_score REAL,
    question_title TEXT,
    question_tags TEXT,
    question_title_pics TEXT,
    question_sub_id INTEGER,
    question_chapter INTEGER,
    option_a TEXT,
    option_b TEXT,
    option_c TEXT,
    option_d TEXT,
    question_answer TEXT,
    question_difficulty INTEGER,
    question_error_times INTEGER,
    question_is_delete INTEGER,
    question_last_modify_time INTEGER,
    question_chapter_name TEXT
);

CREATE TABLE question_answer_record (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    question_id INTEGER,
    user_answer TEXT,
    right_answer TEXT,
    question_chapter INTEGER,
    type INTEGER,
    user_id TEXT,
    exam_id TEXT
);

CREATE TABLE question_collection (id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, user_id TEXT);
CREATE TABLE question_error (id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, user_id TEXT);
CREATE TABLE question_ignore (id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, user_id TEXT);

CREATE TABLE mock_exam_record (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT,
    exam_date INTEGER,
    exam_score REAL,
    exam_consume_time INTEGER
);
